/*
 * Base for email readers: a subclass parses a file into an EmailWrapper, and read names that
 * wrapper, renders it into a one-page PDF and attaches the PDF file. The PDF shows the To, Cc,
 * Bcc, subject and send date lines, then the body line by line, then the attachment count if there
 * are attachments. Each line is drawn in 12-point Helvetica at x = 100, starting at y = 750 and
 * moving 20 units down per line. An IOException during parsing or rendering is logged and makes
 * read return null instead of propagating.
 */
package com.ixberex.ipdms.integration.pdfbox;

import com.ixberex.ipdms.io.email.IEmailReader;
import com.ixberex.ipdms.io.email.wrapper.EmailWrapper;

import java.io.File;
import java.io.IOException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.pdfbox.exceptions.COSVisitorException;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

public abstract class EmailReaderBase implements IEmailReader {

    private static final Log LOG = LogFactory.getLog(EmailReaderBase.class);

    private static final String DOCUMENT_EXTENSION = "pdf";

    private static final String TO_KEY = "To: ";
    private static final String CC_KEY = "Cc: ";
    private static final String BCC_KEY = "Bcc: ";
    private static final String SUBJECT_KEY = "Subject: ";
    private static final String SENDDATE_KEY = "Send Date: ";
    private static final String BODY_KEY = "Body: ";

    private static final int START_POSITION_Y = 750;
    private static final int OFFSET = 20;

    private static final int FONT_SIZE = 12;

    @Override
    public EmailWrapper read(final String fileName, final File file) {

        LOG.info("Read email from " + file);

        try {
            // A null from readEmail is not caught here: setName would throw a NullPointerException
            // rather than return null.
            EmailWrapper wrapper = readEmail(file);
            wrapper.setName(fileName);

            // Must follow setName, because toPDF builds the output file name from the wrapper's
            // name.
            File email = toPDF(wrapper);
            wrapper.setFile(email);
            return wrapper;
        } catch (IOException e) {
            LOG.error("An error occurred when attempt to read email file " + file);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Subclasses parse the raw email file; throwing IOException here makes read log the error and
     * return null.
     */
    public abstract EmailWrapper readEmail(File file) throws IOException;

    /**
     * Create a PDF file with all Email Content Metadata
     *
     * @return Converted Email in PDF
     * @throws IOException
     */
    private File toPDF(final EmailWrapper email) throws IOException {

        PDDocument document = new PDDocument();
        try {
        PDPage page = new PDPage();
        document.addPage(page);
        PDPageContentStream stream = new PDPageContentStream(document, page);

        int position = START_POSITION_Y;

        // To Section
        String toLine = TO_KEY + email.getTo();
        // A null header value is drawn as the text "null", since string concatenation converts it.
        writeString(stream, toLine, 100, position);

        // CC Section
        String ccLine = CC_KEY + email.getcC();
        position = position - OFFSET;
        writeString(stream, ccLine, 100, position);

        // BCC Section
        String bccLine = BCC_KEY + email.getbCC();
        position = position - OFFSET;
        writeString(stream, bccLine, 100, position);

        // Subject Section
        String subjectLine = SUBJECT_KEY + email.getSubject();
        position = position - OFFSET;
        writeString(stream, subjectLine, 100, position);

        // Send Date
        String sendDateLine = SENDDATE_KEY + email.getSendDate();
        position = position - OFFSET;
        writeString(stream, sendDateLine, 100, position);

        // Body
        position = position - OFFSET;
        writeString(stream, BODY_KEY, 100, position);
        String body = email.getBody();
        if (StringUtils.isNotEmpty(body)) {
            // Trimming each line also drops the carriage return left by CRLF line endings; blank
            // lines still use up one 20-unit step.
            String[] lines = body.split("\n");
            if (ArrayUtils.isNotEmpty(lines)) {
                for (String line : lines) {
                    String trim = line.trim();
                    position = position - OFFSET;
                    writeString(stream, trim, 100, position);
                }
            }
        }
        // Indicate number of attachments
        if (CollectionUtils.isNotEmpty(email.getAttachments())) {
            String numberOfAttachments = "This email have " + email.getAttachments().size() + " attachments";
            // Steps down two offsets so a blank line separates the attachment count from the body.
            position = position - 2 * OFFSET;
            writeString(stream, numberOfAttachments, 100, position);
        }

        // The content stream is closed before saving so its drawing operations are part of the
        // saved page.
        stream.close();
        // Named from the wrapper's name plus ".pdf", e.g. name "mail" gives "mail.pdf".
        File pdfFile = new File(email.getName() + FilenameUtils.EXTENSION_SEPARATOR_STR + DOCUMENT_EXTENSION);
        try {
            // Saved under the file's bare name, which resolves against the process working
            // directory.
            document.save(pdfFile.getName());
        } catch (COSVisitorException e) {
            // A save failure is only logged; the File is still returned.
            LOG.error("An error occurred when attempt to save file " + pdfFile.getAbsolutePath());
            e.printStackTrace();
        }

        return pdfFile;
        } finally {
            // Runs on every path, including exceptions while drawing, so the in-memory document is
            // released.
            document.close();
        }
    }

    /**
     * Each call opens its own text block, so posX and posY act as absolute page coordinates rather
     * than offsets from the previous line.
     */
    private void writeString(PDPageContentStream stream, String text, int posX, int posY) throws IOException {
        PDFont font = PDType1Font.HELVETICA;
        stream.beginText();
        stream.setFont(font, FONT_SIZE);
        stream.moveTextPositionByAmount(posX, posY);
        stream.drawString(text);
        stream.endText();
    }
}
