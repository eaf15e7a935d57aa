/*
 * Reads an Outlook .msg file with Apache POI into an EmailWrapper holding sender, recipients,
 * subject, plain-text body, copy lists and attachments. readEmail parses the file once into a
 * MAPIMessage and copies its header and body chunks. It then passes the attachment map to
 * extractAttachments, which writes each attachment to its own temporary file after
 * resolveAttachmentFile has checked the attachment's name as a path.
 */
package com.ixberex.ipdms.integration.msoffice.email;

import com.ixberex.ipdms.integration.pdfbox.EmailReaderBase;
import com.ixberex.ipdms.io.email.wrapper.AttachWrapper;
import com.ixberex.ipdms.io.email.wrapper.EmailWrapper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hsmf.MAPIMessage;
import org.apache.poi.hsmf.exceptions.ChunkNotFoundException;

public class ReadEmailMSG extends EmailReaderBase {

    private static final Log LOG = LogFactory.getLog(ReadEmailMSG.class);


    @Override
    public EmailWrapper readEmail(File file) throws IOException {

        // The wrapper is returned even when some chunks are missing, so callers may get fields
        // that were never set.
        EmailWrapper email = new EmailWrapper();
        MAPIMessage message;
        // The stream is closed as soon as the constructor returns, and every later read goes
        // through the parsed message.
        try (InputStream in = new FileInputStream(file)) {
            message = new MAPIMessage(in);
        }

        LOG.info("Details of the Message for the email file \"" + file + "\"");
        if (message != null) {

            // All four reads share one try, so a missing chunk skips the setters after it: with no
            // subject chunk the body is not set either, and only a stack trace is printed.
            try {
                email.setFrom(message.getDisplayFrom());
                email.setTo(message.getDisplayTo());
                email.setSubject(message.getSubject());
                email.setBody(message.getTextBody());

            } catch (ChunkNotFoundException e) {
                e.printStackTrace();
            }
            // A message with no one in copy has no CC or BCC chunk.
            try {
                email.setcC(message.getDisplayCC());
            } catch (ChunkNotFoundException e) {
                email.setcC("");
            }
            try {
                email.setbCC(message.getDisplayBCC());
            } catch (ChunkNotFoundException e) {
                email.setbCC("");
            }
            // Attachments are handled after all header fields, so a failure while writing one
            // reaches the caller of readEmail as an IOException.
            email.setAttachments(extractAttachments(message
                    .getAttachmentFiles()));
        }

        return email;
    }

    private List<AttachWrapper> extractAttachments(
            Map<String, ByteArrayInputStream> attachments) throws IOException {

        List<AttachWrapper> files = new ArrayList<>();
        // A null or empty map gives an empty list, never null.
        if (MapUtils.isNotEmpty(attachments)) {
            for (String key : attachments.keySet()) {
                ByteArrayInputStream attach = attachments.get(key);

                // The key is checked as a path before anything is written; the file is a temporary
                // one named after it, so attachments of the same name do not overwrite each other.
                File file = File.createTempFile("attach", "_" + resolveAttachmentFile(key).getName());

                FileUtils.writeByteArrayToFile(file,
                        IOUtils.toByteArray(attach));

                // The wrapper keeps the attachment name as the message gave it, while the bytes
                // live in the temporary file, which nothing here deletes.
                files.add(new AttachWrapper(key, file));
            }
        }

        return files;
    }

    /**
     * Resolves the name against the working directory. A name whose canonical form is that
     * directory itself or lies outside it, such as "../a.pdf", throws IOException. With
     * "docs/a.pdf" the check passes, and getName gives "a.pdf" for the temporary file's suffix.
     * The File returned is the one built from the raw name, not its canonical form.
     */
    private File resolveAttachmentFile(String name) throws IOException {
        File base = new File("").getCanonicalFile();
        File file = new File(name);
        File canonical = file.getCanonicalFile();
        if (canonical.equals(base)
                || !canonical.toPath().startsWith(base.toPath())) {
            throw new IOException("Invalid attachment file name: " + name);
        }
        return file;
    }

}
