/*
 * Hands the stored username and password to JavaMail whenever a session asks for credentials;
 * MailSender creates one only when authentication is enabled.
 */
package com.telvarex.seller.mail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * 各大邮箱可能会要求校验，因此在发送邮件前，需要提供用户名与密码进行权限认证。
 *
 */
public class MailAuthenticator extends Authenticator{
	String username=null;
	String password=null;

	public MailAuthenticator(){

	}


	public MailAuthenticator(String username, String password) {
		this.username = username;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication(){
		return new PasswordAuthentication(username, password);
	}

}
