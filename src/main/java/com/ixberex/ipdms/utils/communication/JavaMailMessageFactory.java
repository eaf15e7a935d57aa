/*
 * Builds a complete MimeMessage at construction time. createFactory turns each recipient string
 * into an InternetAddress and then calls the private constructor. The constructor sets From, the
 * TO list and the subject, and uses createMultiPart for the body: one HTML part followed by one
 * attachment per usable file. getMessage returns the built message; the factory is not rebuilt
 * afterwards.
 */
package com.ixberex.ipdms.utils.communication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Factory class for creating a MimeMessage object
 * all in the constructor for the most typical of use
 *
 */
public class JavaMailMessageFactory {

	private MimeMessage message;
	
	public static JavaMailMessageFactory createFactory(Session mailSession, 
			String text, Address from, List<String> recipient, String subject, Set<File> files) throws MessagingException {
		
		List<InternetAddress> destinatarios = new ArrayList<InternetAddress>();
		// The recipient list must not be null. An empty list yields a message with no TO address,
		// and a malformed entry throws an AddressException before any message exists.
		for (String destinatario : recipient) {
			destinatarios.add(new InternetAddress(destinatario));
		}
		
		return new JavaMailMessageFactory(mailSession, text, from, destinatarios, subject, files);
	}
	
	private JavaMailMessageFactory(Session mailSession, 
			String text, Address from, List<InternetAddress> addresses, String subject, Set<File> files) throws MessagingException {
		message = new MimeMessage(mailSession);
		message.setFrom(from);
		message.addRecipients(Message.RecipientType.TO, addresses.toArray(new InternetAddress[addresses.size()]));
		// The subject is encoded in iso-8859-15, the same charset as the body text.
		message.setSubject(subject, "iso-8859-15");
		message.setContent(createMultiPart(text, files));
	}
	
	
	/**
	 * Create the multipart items for every message
	 * @param html
	 * @return
	 */
	public Multipart createMultiPart(String html, Set<File> files) throws MessagingException {

		// Subtype "related"; the HTML part is always first, and attachments follow in the Set's
		// iteration order.
		Multipart multipart = new MimeMultipart("related");
		BodyPart messageBodyPart = new MimeBodyPart();
		
		// fill message
		((MimeBodyPart) messageBodyPart).setText(html, "iso-8859-15");
		// setText marks the part as text/plain, so this header is replaced afterwards to make mail
		// clients render the body as HTML.
		messageBodyPart.setHeader("Content-Type", "text/html; charset=iso-8859-15;");

		// Attach html text message
		multipart.addBodyPart(messageBodyPart);

		// files must not be null. Entries that are missing, are directories or cannot be read are
		// skipped without an error; for example, a set holding one directory yields only the HTML
		// part.
		if (files.size() > 0) {
			for (File file : files) {
				if (file.exists() && file.isFile() && file.canRead()) {
					multipart.addBodyPart(createAttachPart(file));
				}
			}
		}

		return multipart;
	}
	
	/**
	 * Create a mime part encapsulating a file
	 * @param file
	 * @return
	 * @throws MessagingException
	 */
	public MimeBodyPart createAttachPart(File file) throws MessagingException {

		MimeBodyPart attachfile = new MimeBodyPart();
		FileDataSource fds = new FileDataSource(file);
		// FileDataSource reads the file only when the message is written, so the file must still
		// exist at send time.
		DataHandler dh = new DataHandler(fds);

		
		// Only the base name is sent, so "/tmp/a/report.pdf" arrives as "report.pdf".
		attachfile.setFileName(file.getName());
		attachfile.setDisposition( MimeBodyPart.ATTACHMENT );
	    attachfile.setDescription("Attached File: " + file.getName());
		attachfile.setDataHandler(dh);

		return attachfile;
	}
	
	public MimeMessage getMessage() {
		return message;
	}
}
