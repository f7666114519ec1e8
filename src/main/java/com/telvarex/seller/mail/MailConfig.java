/*
 * Holds SMTP server settings, credentials and the single message that MailSender sends.
 * buildSmtpProperties turns only host, port and the auth flag into session properties; addresses,
 * credentials, subject and body are read through getters. Defaults are port 25 with authentication
 * on.
 */
package com.telvarex.seller.mail;

import java.util.Properties;

/**
 * 邮箱地址配置信息
 *
 */
public class MailConfig {
	private String host;
	/**
	 * Kept as text because it goes straight into the Properties table.
	 */
	private String port = "25";
	private boolean authEnabled = true;

	private String fromAddress;
	private String toAddress;

	private String username;
	private String password;

	private String subject;
	private String body;

	/**
	 * Properties is a Hashtable, so a null host makes put throw; setHost has to be called first.
	 */
	public Properties buildSmtpProperties() {
		Properties properties = new Properties();

		properties.put("mail.smtp.host", host);
		properties.put("mail.smtp.port", port);
		properties.put("mail.smtp.auth", authEnabled ? "true" : "false");

		return properties;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setAuthEnabled(boolean authEnabled) {
		this.authEnabled = authEnabled;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public boolean isAuthEnabled() {
		return authEnabled;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getToAddress() {
		return toAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String text) {
		this.body = text;
	}
}
