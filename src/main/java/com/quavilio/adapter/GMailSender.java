/*
 * Builds one JavaMail session in the constructor, with SMTP login and STARTTLS turned on. The
 * class is its own Authenticator, so the session gets the login by calling
 * getPasswordAuthentication, which returns the stored user and password. sendMail builds a
 * MimeMessage on that session and hands it to Transport.send. Host and port are read from system
 * properties only in the constructor, so they must be set before an instance is made.
 */
package com.quavilio.adapter;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends a plain text mail over SMTP, logged in as user. The server is Gmail's unless the system
 * properties mail.smtp.host and mail.smtp.port name another.
 */
public class GMailSender extends Authenticator {

	private final String user;
	private final String password;
	private final Session session;

	public GMailSender(String user, String password) {
		this.user = user;
		this.password = password;

		Properties props = new Properties();
		props.setProperty("mail.transport.protocol", "smtp");
		props.setProperty("mail.smtp.host", System.getProperty("mail.smtp.host", "smtp.gmail.com"));
		props.setProperty("mail.smtp.port", System.getProperty("mail.smtp.port", "587"));
		props.setProperty("mail.smtp.auth", "true");
		props.setProperty("mail.smtp.starttls.enable", "true");
		session = Session.getInstance(props, this);
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password);
	}

	/**
	 * synchronized makes concurrent callers send one after another on the shared session.
	 * InternetAddress.parse splits a comma-separated recipients string into several addresses. A
	 * malformed address or a failed send surfaces as the thrown exception.
	 */
	public synchronized void sendMail(String subject, String body, String sender, String recipients)
			throws Exception {
		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(sender));
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
		message.setSubject(subject);
		message.setText(body);
		Transport.send(message);
	}
}
