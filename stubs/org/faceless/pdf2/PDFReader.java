/*
 * Stand-in for org.faceless.pdf2.PDFReader of the commercial PDF library that no registry
 * serves (not the project's code). Written from the project's callers: it reads a whole PDF
 * into memory, so the caller may close or overwrite the source at once, and hands the parsing
 * on to PDFBox 1.8.
 */
package org.faceless.pdf2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;

public class PDFReader {

    /** The bytes as read; a signature is appended to them as an incremental update. */
    final byte[] bytes;
    final PDDocument document;

    public PDFReader(InputStream in) throws IOException {
        this(IOUtils.toByteArray(in));
    }

    public PDFReader(File file) throws IOException {
        this(FileUtils.readFileToByteArray(file));
    }

    private PDFReader(byte[] bytes) throws IOException {
        this.bytes = bytes;
        this.document = PDDocument.load(new ByteArrayInputStream(bytes));
    }
}
