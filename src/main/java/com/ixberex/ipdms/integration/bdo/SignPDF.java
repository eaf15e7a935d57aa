/*
 * Signs a PDF file with a key from the key store and saves the signed document over the original
 * file. If the document has no digital signature yet it is certified; if it already has one,
 * another signature is added beside it. Every signature gets a visible box on the first page and,
 * when text is given, a line of text to the right of that box. The box position and size can be
 * changed through the setters, and the new values hold for later calls on the same instance.
 */
package com.ixberex.ipdms.integration.bdo;

import com.ixberex.ipdms.utils.pdf.ISignPDF;
import com.ixberex.ipdms.utils.security.KeyStoreFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.faceless.pdf2.FormSignature;
import org.faceless.pdf2.OutputProfile;
import org.faceless.pdf2.PDF;
import org.faceless.pdf2.PDFPage;
import org.faceless.pdf2.PDFReader;
import org.faceless.pdf2.PDFStyle;
import org.faceless.pdf2.PKCS7SignatureHandler;
import org.faceless.pdf2.StandardFont;

public class SignPDF implements ISignPDF {

    private static final Log log = LogFactory.getLog(SignPDF.class);
    private static final String SIGNATURE_REASON =
        "Certificado pelo Sistema IPDMS";
    private final KeyStoreFactory keyStoreFactory;
    /**
     * These are distances in page units from the left and top edges of the first page.
     */
    private int annotationx = 50;
    private int annotationy = 100;
    private int annotationsize = 50;

    public SignPDF(KeyStoreFactory keyStoreFactory) {
        this.keyStoreFactory = keyStoreFactory;
    }

    @Override
    public KeyStoreFactory getKeyStoreFactory() {
        return keyStoreFactory;
    }

    @Override
    public void sign(File pdfFile,
                     String text) throws Exception {
        log.debug("Starting to sign file " + pdfFile.getAbsolutePath() +
            " with keyStore " +
            keyStoreFactory.getKeyStoreProperties().toString() +
            " and with text " + text);
        FormSignature signature = getFormSignature(keyStoreFactory);
        PDF pdf = getPDF(pdfFile);
        if (!pdf.getBasicOutputProfile().isSet(OutputProfile.Feature.DigitallySigned)) {
            signature.setCertificationType(1,
                null);
            log.debug("File " + pdfFile.getAbsolutePath() +
                " not signed. Certifying now...");
        } else {
            log.debug("File " + pdfFile.getAbsolutePath() +
                " already signed by other entity. Counter-signing now...");
        }
        // PDF coordinates start at the bottom of the page, so the top offset is subtracted from
        // the page height. With the defaults and a height of 842, the box runs from (50, 742) to
        // (100, 792), and the text starts at (180, 762).
        int height = pdf.getPage(0).getHeight();
        signature.addAnnotation(pdf.getPage(0), annotationx, height -
            annotationy, annotationx + annotationsize,
            height - (annotationy - annotationsize));
        PDFStyle stampstyle = new PDFStyle();
        stampstyle.setFont(new StandardFont(9), 12);
        stampstyle.setTextAlign(4);
        stampstyle.setFontStyle(0);
        if (StringUtils.isNotEmpty(text)) {
            PDFPage page = pdf.getPage(0);
            page.setStyle(stampstyle);
            page.drawText(text, annotationx + annotationsize + 80,
                height - (annotationy - annotationsize) - 30);
        }
        log.debug("File " + pdfFile.getAbsolutePath() +
            " was signed and marked up with " + text);
        // find the first free signature field name
        int i = 0;
        while (pdf.getForm().getElements().containsKey("Signature" + i))
            i++;
        pdf.getForm().addElement("Signature" + i, signature);
        // The document is rendered into memory first, so the file is emptied and rewritten only
        // after rendering has succeeded.
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        pdf.render(buf);
        OutputStream out = new FileOutputStream(pdfFile);
        try {
            buf.writeTo(out);
        } finally {
            out.close();
        }
        log.debug("File was signed, marked and writed to the origin file");
    }

    private PDF getPDF(File pdfFile) throws Exception {
        PDF pdf = null;
        InputStream in = new FileInputStream(pdfFile);
        try {
            pdf = new PDF(new PDFReader(in));
        } finally {
            in.close();
        }
        return pdf;
    }

    /**
     * The signer's name is the CN entry of the first certificate returned by the signature
     * handler, and every signature gets the same fixed reason text.
     */
    private FormSignature getFormSignature(KeyStoreFactory factory) throws Exception {
        FormSignature signature =
            new FormSignature(factory.getKeyStore(),
            factory.getKeyStoreAlias(),
            factory.getKeyStorePassword(),
            SignatureHandlerFactoryHelper.getFactory(factory.getKeyStoreProperties()));
        signature.setReason(SIGNATURE_REASON);
        PKCS7SignatureHandler pkcs7 =
            signature.getSignatureHandler();
        signature.setName(FormSignature.getSubjectField(pkcs7.getCertificates()[0],
                "CN"));
        return signature;
    }

    @Override
    public void setAnnotationSize(int size) {
        this.annotationsize = size;
    }

    @Override
    public void setAnnotationX(int x) {
        this.annotationx = x;
    }

    @Override
    public void setAnnotationY(int y) {
        this.annotationy = y;
    }

}
