/*
 * Builds a multipart MIME message with JavaMail, writes it as an .eml file under target and reads
 * it back through ReadEmailEML. The first test checks the EmailWrapper's headers, body, attachment
 * and the PDF it produces. A second test builds a minimal .msg compound file with POI and reads it
 * through ReadEmailMSG. The EML reader writes the attachment and the PDF into the working
 * directory, which the @After method clears after each test.
 */
package com.ixberex.ipdms.integration.jsoup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.io.FileUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.After;
import org.junit.Test;

import com.ixberex.ipdms.integration.msoffice.email.ReadEmailMSG;
import com.ixberex.ipdms.io.email.wrapper.EmailWrapper;

/**
 * Reading a stored e-mail (.eml, or Outlook's .msg): its headers, the paragraphs of its HTML body and its attachments,
 * shown as a one-page PDF.
 */
public class ReadEmailEMLTest {

	/**
	 * The input is written under the build's target folder, not the working directory the reader
	 * writes to.
	 */
	private final File eml = new File("target/mensagem.eml");

	@After
	public void removeWhatTheReaderWroteInTheWorkingFolder() {
		FileUtils.deleteQuietly(new File("anexo.txt"));
		FileUtils.deleteQuietly(new File("mensagem.pdf"));
	}

	@Test
	public void headersHtmlParagraphsAndAttachmentsAreReadAndSummedUpInAPdf() throws Exception {
		Date sent = new Date();
		MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
		message.setFrom(new InternetAddress("camara@ipdms.local"));
		// Two TO addresses, expected back joined by a comma and a space.
		message.setRecipients(Message.RecipientType.TO, "ana@ipdms.local, rui@ipdms.local");
		message.setRecipients(Message.RecipientType.CC, "arquivo@ipdms.local");
		message.setSubject("Pedido de licenca");
		message.setSentDate(sent);
		MimeMultipart content = new MimeMultipart();
		MimeBodyPart html = new MimeBodyPart();
		// Only p elements count as paragraphs. The div between them is expected to be dropped and
		// the first paragraph's outer spaces trimmed.
		html.setContent("<html><body><p> Primeiro paragrafo </p><div>fora</div><p>Segundo</p></body></html>",
				"text/html");
		content.addBodyPart(html);
		MimeBodyPart attachment = new MimeBodyPart();
		attachment.setText("planta");
		attachment.setFileName("anexo.txt");
		// Marked as an attachment, so it is expected among the attachments and not in the body.
		attachment.setDisposition(MimeBodyPart.ATTACHMENT);
		content.addBodyPart(attachment);
		message.setContent(content);
		// saveChanges updates the MIME headers to match the content set above, before the message
		// is written.
		message.saveChanges();
		OutputStream out = new FileOutputStream(eml);
		message.writeTo(out);
		out.close();

		// The first argument names the PDF, which gives mensagem.pdf.
		EmailWrapper email = new ReadEmailEML().read("mensagem", eml);

		assertEquals("camara@ipdms.local", email.getFrom());
		assertEquals("ana@ipdms.local, rui@ipdms.local", email.getTo());
		assertEquals("arquivo@ipdms.local", email.getcC());
		// With no BCC header, the value is an empty string rather than null.
		assertEquals("", email.getbCC());
		// Only the day is compared, in yyyy-MM-dd form.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(sent), email.getSendDate());
		// Each kept paragraph ends with a newline: Primeiro paragrafo, then Segundo.
		assertEquals("Primeiro paragrafo\nSegundo\n", email.getBody());
		assertEquals(1, email.getAttachments().size());
		assertEquals("anexo.txt", email.getAttachments().get(0).getName());
		// The attachment is saved to a file whose content is the part's text.
		assertEquals("planta", FileUtils.readFileToString(email.getAttachments().get(0).getFile(), "UTF-8"));
		assertEquals("mensagem.pdf", email.getFile().getName());
		PDDocument pdf = PDDocument.load(email.getFile());
		try {
			String text = new PDFTextStripper().getText(pdf);
			assertTrue(text.contains("Subject: Pedido de licenca"));
			assertTrue(text.contains("This email have 1 attachments"));
		} finally {
			pdf.close();
		}
	}

	@Test
	public void anOutlookMessageWithNoOneInCopyKeepsItsSubjectAndBody() throws Exception {
		POIFSFileSystem msg = new POIFSFileSystem();
		// Each pair holds a property code and its text, stored below as one entry.
		String[][] chunks = { { "0C1A", "camara" }, { "0E04", "ana" }, { "0037", "Pedido de licenca" }, { "1000", "Segue a planta" } };
		for (String[] chunk : chunks) {
			// The entry name joins a fixed prefix, the code and a fixed suffix, and the text is
			// stored as ASCII bytes.
			msg.createDocument(new ByteArrayInputStream(chunk[1].getBytes("US-ASCII")), "__substg1.0_" + chunk[0] + "001E");
		}
		File file = new File("target/mensagem.msg");
		OutputStream out = new FileOutputStream(file);
		msg.writeFilesystem(out);
		out.close();

		EmailWrapper email = new ReadEmailMSG().readEmail(file);

		// Only the start is compared, so anything after the stored text does not matter.
		assertTrue(email.getSubject(), email.getSubject().startsWith("Pedido de licenca"));
		assertTrue(email.getBody(), email.getBody().startsWith("Segue a planta"));
		// With no copy entries at all, CC and BCC come back as empty strings.
		assertEquals("", email.getcC());
		assertEquals("", email.getbCC());
	}
}
