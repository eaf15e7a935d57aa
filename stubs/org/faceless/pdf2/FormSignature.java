/*
 * Stand-in for org.faceless.pdf2.FormSignature of the commercial PDF library that no registry
 * serves (not the project's code). Written from the project's callers: a digital signature
 * made with a key from a key store, with a reason, a signer name, an optional certification
 * (the DocMDP permission level: 1 allows no later change) and an optional visible box on a
 * page. Added to a PDF's form, it is signed by PDFBox 1.8 when the PDF is written.
 */
package org.faceless.pdf2;

import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Calendar;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.exceptions.SignatureException;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureOptions;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;

/**
 * Builds a digital signature from a key store entry through the handler the factory makes, with
 * its reason, signer name, certification level and visible box kept by setters until prepare is
 * called with the document being written, the field name and the page index. prepare adds a
 * detached PKCS#7 signature through PDFBox and adopts the form field whose value is that
 * signature's dictionary. It then renames that field and, when set, gives it a framed appearance
 * and records a DocMDP reference under the catalog's Perms. Before prepare the field is null, so
 * isSigned gives false.
 */
public class FormSignature extends FormElement {

    public static final SignatureHandlerFactory HANDLER_ACROBATSIX = new SignatureHandlerFactory("MD5withRSA");
    public static final SignatureHandlerFactory HANDLER_SELFSIGN = new SignatureHandlerFactory("SHA1withRSA");
    public static final SignatureHandlerFactory HANDLER_VERISIGN = new SignatureHandlerFactory("SHA1withRSA");

    private PKCS7SignatureHandler handler;
    private String reason;
    private String name;
    private int certification;
    private PDFPage page;
    private PDRectangle box;

    public FormSignature(KeyStore keyStore, String alias, char[] password, SignatureHandlerFactory factory) throws GeneralSecurityException {
        super(null);
        this.handler = factory.newHandler(keyStore, alias, password);
    }

    /** A signature field read from a PDF. */
    FormSignature(PDField field) {
        super(field);
    }

    boolean isSigned() {
        return field != null && field.getDictionary().getDictionaryObject(COSName.V) != null;
    }

    public static String getSubjectField(X509Certificate certificate, String field) throws InvalidNameException {
        for (Rdn rdn : new LdapName(certificate.getSubjectX500Principal().getName()).getRdns()) {
            if (rdn.getType().equalsIgnoreCase(field)) {
                return rdn.getValue().toString();
            }
        }
        return null;
    }

    public PKCS7SignatureHandler getSignatureHandler() {
        return handler;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Makes this signature certify the PDF, allowing the changes of that DocMDP level. */
    public void setCertificationType(int level, String attestation) {
        this.certification = level;
    }

    /** Shows the signature as a box from (x1,y1) to (x2,y2) on the page. */
    public void addAnnotation(PDFPage page, float x1, float y1, float x2, float y2) {
        this.page = page;
        this.box = new PDRectangle();
        this.box.setLowerLeftX(Math.min(x1, x2));
        this.box.setLowerLeftY(Math.min(y1, y2));
        this.box.setUpperRightX(Math.max(x1, x2));
        this.box.setUpperRightY(Math.max(y1, y2));
    }

    PDFPage annotationPage() {
        return page;
    }

    /** Adds the signature, under the name, to the document that is about to be written. */
    void prepare(PDDocument document, String fieldName, int pageIndex) throws IOException, SignatureException {
        PDSignature signature = new PDSignature();
        signature.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
        signature.setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
        signature.setName(name);
        signature.setReason(reason);
        signature.setSignDate(Calendar.getInstance());
        SignatureOptions options = new SignatureOptions();
        options.setPage(pageIndex);
        document.addSignature(signature, handler, options);
        for (Object f : document.getDocumentCatalog().getAcroForm().getFields()) {
            PDField candidate = (PDField) f;
            if (candidate.getDictionary().getDictionaryObject(COSName.V) == signature.getDictionary()) {
                field = candidate;
            }
        }
        field.setPartialName(fieldName);
        if (box != null) {
            showBox(document);
        }
        if (certification > 0) {
            certify(document, signature);
        }
    }

    /** The widget's place and look: a thin frame. */
    private void showBox(PDDocument document) throws IOException {
        COSDictionary widget = field.getDictionary();
        widget.setItem(COSName.RECT, box.getCOSArray());
        PDStream frame = new PDStream(document);
        OutputStream out = frame.createOutputStream();
        try {
            out.write(("0 G 1 w 0.5 0.5 " + (box.getWidth() - 1) + " " + (box.getHeight() - 1) + " re S").getBytes("US-ASCII"));
        } finally {
            out.close();
        }
        COSStream stream = frame.getStream();
        stream.setItem(COSName.SUBTYPE, COSName.getPDFName("Form"));
        PDAppearanceStream appearance = new PDAppearanceStream(stream);
        appearance.setBoundingBox(new PDRectangle(box.getWidth(), box.getHeight()));
        PDAppearanceDictionary appearances = new PDAppearanceDictionary();
        appearances.setNormalAppearance(appearance);
        widget.setItem(COSName.AP, appearances);
    }

    private void certify(PDDocument document, PDSignature signature) {
        COSDictionary params = new COSDictionary();
        params.setItem(COSName.TYPE, COSName.getPDFName("TransformParams"));
        params.setInt(COSName.P, certification);
        params.setName(COSName.V, "1.2");
        COSDictionary reference = new COSDictionary();
        reference.setItem(COSName.TYPE, COSName.getPDFName("SigRef"));
        reference.setItem(COSName.getPDFName("TransformMethod"), COSName.getPDFName("DocMDP"));
        reference.setItem(COSName.getPDFName("TransformParams"), params);
        COSArray references = new COSArray();
        references.add(reference);
        signature.getDictionary().setItem(COSName.getPDFName("Reference"), references);
        COSDictionary perms = new COSDictionary();
        perms.setItem(COSName.getPDFName("DocMDP"), signature.getDictionary());
        COSDictionary catalog = document.getDocumentCatalog().getCOSDictionary();
        catalog.setItem(COSName.getPDFName("Perms"), perms);
        catalog.setNeedToBeUpdate(true);
    }
}
