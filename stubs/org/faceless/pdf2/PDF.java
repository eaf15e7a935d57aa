/*
 * Stand-in for org.faceless.pdf2.PDF of the commercial PDF library that no registry serves
 * (not the project's code). Written from the project's callers: a PDF held in memory, its
 * pages (a live list: removing or adding a page changes the document), its form, whether it
 * is signed, and writing it out. The work is handed on to PDFBox 1.8. Signature fields added
 * to the form are signed when the PDF is written, each as an incremental update, so earlier
 * signatures stay valid. The licence key is only recorded: PDFBox needs none.
 */
package org.faceless.pdf2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.pdfbox.exceptions.COSVisitorException;
import org.apache.pdfbox.exceptions.SignatureException;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

public class PDF {

    private static String licenseKey;

    final PDDocument document;
    /** The bytes the PDF was read from, or null for a new PDF. */
    private final byte[] original;
    private final List<PDFPage> pages = new Pages();
    private Form form;
    /** PDFs this one took pages or fields from, kept open as long as this one. */
    final List<PDDocument> sources = new ArrayList<PDDocument>();
    /** Signature fields added to the form, by name, signed when the PDF is written. */
    final Map<String, FormSignature> signatures = new LinkedHashMap<String, FormSignature>();

    public PDF() throws IOException {
        this.document = new PDDocument();
        this.original = null;
    }

    public PDF(PDFReader reader) {
        this.document = reader.document;
        this.original = reader.bytes;
    }

    public static void setLicenseKey(String key) {
        licenseKey = key;
    }

    public int getNumberOfPages() {
        return document.getNumberOfPages();
    }

    /** The page at the 0-based index; ArrayIndexOutOfBoundsException where there is none. */
    public PDFPage getPage(int index) {
        if (index < 0 || index >= getNumberOfPages()) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return pages.get(index);
    }

    public List<PDFPage> getPages() {
        return pages;
    }

    public Form getForm() throws IOException {
        if (form == null) {
            form = new Form(this);
        }
        return form;
    }

    public OutputProfile getBasicOutputProfile() throws IOException {
        boolean signed = false;
        for (FormElement element : getForm().getElements().values()) {
            signed |= element instanceof FormSignature && ((FormSignature) element).isSigned();
        }
        return new OutputProfile(signed);
    }

    public void render(OutputStream out) throws IOException {
        // holds the PDFs that pages came from while writing: once unreachable, PDFBox closes them
        synchronized (sources) {
            try {
                if (signatures.isEmpty()) {
                    document.save(out);
                } else {
                    out.write(sign());
                }
            } catch (COSVisitorException e) {
                throw new IOException(e);
            } catch (SignatureException e) {
                throw new IOException(e);
            }
        }
    }

    /** Signs each pending signature in turn, each appended to the bytes before it. */
    private byte[] sign() throws IOException, COSVisitorException, SignatureException {
        byte[] bytes = original;
        PDDocument signing = document;
        if (bytes == null) {
            ByteArrayOutputStream saved = new ByteArrayOutputStream();
            document.save(saved);
            bytes = saved.toByteArray();
            signing = null;
        }
        // PDFBox 1.8 writes the signature into a file it can seek in
        File tmp = File.createTempFile("signing", ".pdf");
        try {
            for (Map.Entry<String, FormSignature> entry : signatures.entrySet()) {
                if (signing == null) {
                    signing = PDDocument.load(new ByteArrayInputStream(bytes));
                }
                entry.getValue().prepare(signing, entry.getKey(), pageIndex(entry.getValue()));
                OutputStream out = new FileOutputStream(tmp);
                try {
                    out.write(bytes);
                    InputStream in = new FileInputStream(tmp);
                    try {
                        signing.saveIncremental(in, out);
                    } finally {
                        in.close();
                    }
                } finally {
                    out.close();
                }
                bytes = FileUtils.readFileToByteArray(tmp);
                signing = null;
            }
        } finally {
            tmp.delete();
        }
        signatures.clear();
        return bytes;
    }

    private int pageIndex(FormSignature signature) {
        PDFPage page = signature.annotationPage();
        return page == null ? 0 : Math.max(0, document.getDocumentCatalog().getAllPages().indexOf(page.page));
    }

    /** The document's pages as a live list; pages from another PDF are added at the end. */
    private class Pages extends AbstractList<PDFPage> {

        @Override
        public PDFPage get(int index) {
            return new PDFPage(document, (PDPage) document.getDocumentCatalog().getAllPages().get(index));
        }

        @Override
        public int size() {
            return document.getNumberOfPages();
        }

        @Override
        public PDFPage remove(int index) {
            PDFPage page = get(index);
            document.removePage(index);
            return page;
        }

        @Override
        public void add(int index, PDFPage page) {
            // Pages can only be added at the end in this stub; the real library's live page list
            // also accepts a page at any index.
            if (index != size()) {
                throw new UnsupportedOperationException("Pages are only added at the end");
            }
            sources.add(page.document);
            PDPage p = page.page;
            // what the page inherited from its old page tree is set on the page itself
            p.setResources(p.findResources());
            p.setMediaBox(p.findMediaBox());
            p.setCropBox(p.findCropBox());
            p.setRotation(p.findRotation());
            document.addPage(p);
        }
    }
}
