/*
 * Reads an .eml file into an EmailWrapper holding header fields, a text body and attachment files.
 * readEmail parses the file into a MimeMessage, then copies the sender, send date, subject and
 * recipient lists. It then walks the content: a plain string becomes the body, while each part of
 * a multipart is either saved to a temporary file as an attachment or, if its content is a string,
 * used as the body. HTML parts are reduced to the text of their paragraph elements. If the file
 * cannot be opened or parsed, the result is null.
 */
package com.ixberex.ipdms.integration.jsoup;

import com.ixberex.ipdms.integration.pdfbox.EmailReaderBase;
import com.ixberex.ipdms.io.email.wrapper.AttachWrapper;
import com.ixberex.ipdms.io.email.wrapper.EmailWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ReadEmailEML extends EmailReaderBase{
	
	private static final Log LOG = LogFactory.getLog(ReadEmailEML.class);
	
	private static final String DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * Send dates are stored as year-month-day only, so the time of day is dropped.
	 */
	private final SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);

	@Override
	public EmailWrapper readEmail(File file) throws IOException{

		EmailWrapper email = null;
		// A null message means the file was missing or could not be parsed; the method then
		// returns null without reading any content.
		Message message = createMessage(file);
	
		LOG.info("Details of the Message for the email file \"" + file + "\"");
		
		if (message != null) {
			try {
				
				email = extractEmailHeader(message);

				String body = null;
				List<AttachWrapper> attachments = new ArrayList<AttachWrapper>();
				
				
				Object content = message.getContent();
				
				if (content instanceof String){
					body = (String)content;	
					
				} else 	if (content instanceof Multipart) { 
					
					Multipart multipart = (Multipart) content;
					
					// Each text part overwrites body, so the last one wins: with a plain part
					// followed by an HTML part, the paragraph text of the HTML part is kept.
					// Nested multiparts are neither attachments nor strings, so they are skipped.
					for (int i = 0, n = multipart.getCount(); i < n; i++) {
						BodyPart part = multipart.getBodyPart(i);
						String disposition = part.getDisposition();
						
						if ((disposition != null)	&& (disposition.equals(Part.ATTACHMENT))) {

							InputStream input = part.getInputStream();
							// The temporary name adds the attachment's own name, stripped of any
							// path, to a generated prefix; the wrapper keeps the unstripped name.
							File attach = File.createTempFile("attach", "_" + FilenameUtils.getName(part.getFileName()));
							FileUtils.writeByteArrayToFile(attach,IOUtils.toByteArray(input));
							 
							attachments.add(new AttachWrapper(part.getFileName(), attach));
								 
							
						} else if (part.getContent() instanceof String) {
							String s = (String)part.getContent();
							if (part.isMimeType("text/html")) {
								
								// Only text inside p elements is kept, one trimmed paragraph per
								// line, so text in divs or tables outside paragraphs is lost.
								Element bd = Jsoup.parse(s).body();
								 
								Elements select = bd.select("p");
								
								StringBuilder str = new StringBuilder();
								for (Element element : select) {
									str.append(element.text().trim() + "\n");
								}
								
								body = str.toString();
									
							}
							else 
								body = s;
						}
					}
					
				}
				
			    // body stays null when the content is neither a String nor a Multipart, or when no
			    // part has string content.
			    email.setBody(body);
			    email.setAttachments(attachments);

			} catch (MessagingException e) {
				LOG.error("An error occurred when extracting email info ...");
				e.printStackTrace();
			} 
		}
		
		return email;
	}

	private Message createMessage(File file) {
		
		Message message = null;
		
		try {
			Properties properties = System.getProperties();
            Session mailSession = Session.getDefaultInstance(properties, null);
            message = new MimeMessage(mailSession, new FileInputStream(file));
            
		} catch (FileNotFoundException e) {
			LOG.error("The email file "+file.getAbsolutePath()+" was not found ...");
		} catch (MessagingException e) {
			LOG.error("An error occurred when attempt to create a MimeMessage instance for the email file "+file.getAbsolutePath());
			e.printStackTrace();
		}
		
		return message;
		
	}

	private EmailWrapper extractEmailHeader(Message message) throws MessagingException {
		EmailWrapper file = new EmailWrapper();
		
		// Only the first From address is kept.
		file.setFrom(message.getFrom()[0].toString());
		file.setSendDate(df.format(message.getSentDate()));
		file.setSubject(message.getSubject());
		
		Address[] recipientsTO = message.getRecipients(Message.RecipientType.TO);
		Address[] recipientsCC = message.getRecipients(Message.RecipientType.CC);
		Address[] recipientsBCC = message.getRecipients(Message.RecipientType.BCC);
		
		file.setTo(extractRecipients(recipientsTO));
		file.setcC(extractRecipients(recipientsCC));
		file.setbCC(extractRecipients(recipientsBCC));
		
		return file;
	}

	/**
	 * Joins addresses with ", ", and a null or empty array gives an empty string. With three
	 * addresses the loop builds "a, b, c, ", and cutting the last two characters leaves "a, b, c".
	 * A single address is handled on its own, so there is no separator to trim.
	 */
	private String extractRecipients(Address[] recipients) {
		
		StringBuilder recipent = new StringBuilder();
		
		if (ArrayUtils.getLength(recipients) == 1) {
			recipent.append(recipients[0]);
		}else
			if (ArrayUtils.isNotEmpty(recipients)) { 
			
			for (Address recipient : recipients) {
				recipent.append(recipient + ", ");
			}
			
			// remove the trailing separator
			recipent.setLength(recipent.length() - 2);
			
		}
		
		return recipent.toString();
	}

}
