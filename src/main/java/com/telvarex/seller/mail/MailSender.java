/*
 * Sends one plain-text message described by a MailConfig over SMTP and reports success as a
 * boolean.
 */
package com.telvarex.seller.mail;

import java.util.Date;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 邮件发送类
 *
 */
public class MailSender {

	public boolean send(MailConfig mailInfo) {

		// The authenticator is attached only when auth is on; otherwise the session is created
		// without one.
		Session sendMailSession = Session.getInstance(
				mailInfo.buildSmtpProperties(),
				mailInfo.isAuthEnabled() ? 
						new MailAuthenticator(
								mailInfo.getUsername() , 
								mailInfo.getPassword()) : null);

		try {
			Message mailMessage = new MimeMessage(sendMailSession);
			// Malformed addresses raise AddressException, a MessagingException, so they end in the
			// catch and a false result.
			Address from = new InternetAddress(mailInfo.getFromAddress()); 
			mailMessage.setFrom(from); 

			Address to = new InternetAddress(mailInfo.getToAddress());

			mailMessage.setRecipient(Message.RecipientType.TO, to);
			mailMessage.setSubject(mailInfo.getSubject());
			mailMessage.setSentDate(new Date());
			mailMessage.setText(mailInfo.getBody());
			Transport.send(mailMessage);
			return true;
		} catch (MessagingException ex) {
			ex.printStackTrace();
		}
		// Reached only after a MessagingException; other runtime exceptions still propagate.
		return false;
	}
}
