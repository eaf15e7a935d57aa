/*
 * Stand-in for org.faceless.pdf2.Form of the commercial PDF library that no registry serves
 * (not the project's code). Written from the project's callers: the fields of a PDF's form by
 * their full names, in a live map (a field put in from another PDF joins this PDF's form, a
 * signature field put in is signed when the PDF is written), and flattening the form into the
 * pages. The work is handed on to PDFBox 1.8.
 */
package org.faceless.pdf2;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.COSObjectable;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.xobject.PDXObjectForm;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;

public class Form {

    private final PDF pdf;
    private final Map<String, FormElement> fields = new LinkedHashMap<String, FormElement>();
    private final Map<String, FormElement> elements = new Elements();

    Form(PDF pdf) throws IOException {
        this.pdf = pdf;
        PDAcroForm acroForm = pdf.document.getDocumentCatalog().getAcroForm();
        if (acroForm != null) {
            for (Object field : acroForm.getFields()) {
                read((PDField) field);
            }
        }
    }

    /** Keeps the fields that hold a value, under their full names; a kid with no name is a widget. */
    private void read(PDField field) throws IOException {
        boolean parent = false;
        List<COSObjectable> kids = field.getKids();
        if (kids != null) {
            for (COSObjectable kid : kids) {
                if (kid instanceof PDField && ((PDField) kid).getDictionary().getItem(COSName.T) != null) {
                    parent = true;
                    read((PDField) kid);
                }
            }
        }
        if (!parent) {
            fields.put(field.getFullyQualifiedName(), FormElement.of(field));
        }
    }

    public Map<String, FormElement> getElements() {
        return elements;
    }

    /** The field of that name, or null. */
    public FormElement getElement(String name) {
        return fields.get(name);
    }

    public void addElement(String name, FormElement element) {
        elements.put(name, element);
    }

    /**
     * Draws each field's widgets into their pages as they look now and removes the form, so
     * the values can no longer be edited.
     */
    public void flatten() throws IOException {
        for (Object p : pdf.document.getDocumentCatalog().getAllPages()) {
            PDPage page = (PDPage) p;
            List<PDAnnotation> kept = new ArrayList<PDAnnotation>();
            PDPageContentStream content = null;
            for (PDAnnotation annotation : page.getAnnotations()) {
                if (!(annotation instanceof PDAnnotationWidget)) {
                    kept.add(annotation);
                    continue;
                }
                PDAppearanceStream appearance = appearance(annotation);
                if (appearance != null && !annotation.isHidden()) {
                    if (content == null) {
                        content = new PDPageContentStream(pdf.document, page, true, true, true);
                    }
                    COSStream stream = appearance.getStream();
                    stream.setItem(COSName.SUBTYPE, COSName.getPDFName("Form"));
                    PDRectangle box = appearance.getBoundingBox();
                    PDRectangle at = annotation.getRectangle();
                    content.drawXObject(new PDXObjectForm(stream), AffineTransform.getTranslateInstance(
                        at.getLowerLeftX() - (box == null ? 0 : box.getLowerLeftX()),
                        at.getLowerLeftY() - (box == null ? 0 : box.getLowerLeftY())));
                }
            }
            if (content != null) {
                content.close();
            }
            page.setAnnotations(kept);
        }
        PDAcroForm acroForm = pdf.document.getDocumentCatalog().getAcroForm();
        if (acroForm != null) {
            acroForm.setFields(new ArrayList<PDField>());
        }
        fields.clear();
    }

    /** The appearance the widget shows now: its only one, or the one of its current state. */
    private static PDAppearanceStream appearance(PDAnnotation annotation) {
        if (annotation.getAppearance() == null) {
            return null;
        }
        Map<String, PDAppearanceStream> normal = annotation.getAppearance().getNormalAppearance();
        if (normal == null) {
            return null;
        }
        String state = annotation.getAppearanceStream();
        return normal.get(state != null && normal.containsKey(state) ? state : "default");
    }

    /** A field from another PDF joins this PDF's form, with the resources it draws with. */
    private void join(FormElement element) throws IOException {
        PDAcroForm acroForm = pdf.document.getDocumentCatalog().getAcroForm();
        if (acroForm == null) {
            acroForm = new PDAcroForm(pdf.document);
            pdf.document.getDocumentCatalog().setAcroForm(acroForm);
        }
        PDAcroForm from = element.field.getAcroForm();
        if (from == acroForm || from.getDictionary() == acroForm.getDictionary()) {
            return;
        }
        COSDictionary root = element.field.getDictionary();
        while (root.getDictionaryObject(COSName.PARENT) instanceof COSDictionary) {
            root = (COSDictionary) root.getDictionaryObject(COSName.PARENT);
        }
        COSArray list = (COSArray) acroForm.getDictionary().getDictionaryObject(COSName.FIELDS);
        if (list == null) {
            list = new COSArray();
            acroForm.getDictionary().setItem(COSName.FIELDS, list);
        }
        if (list.indexOfObject(root) < 0) {
            list.add(root);
        }
        for (COSName key : new COSName[] { COSName.DR, COSName.DA }) {
            if (acroForm.getDictionary().getItem(key) == null) {
                acroForm.getDictionary().setItem(key, from.getDictionary().getItem(key));
            }
        }
        pdf.sources.add(from.getDocument());
        element.field.setAcroForm(acroForm);
    }

    /** The live map of the fields: putting one in joins it to this PDF. */
    private class Elements extends AbstractMap<String, FormElement> {

        @Override
        public Set<Map.Entry<String, FormElement>> entrySet() {
            return fields.entrySet();
        }

        @Override
        public FormElement put(String name, FormElement element) {
            if (element instanceof FormSignature && element.field == null) {
                pdf.signatures.put(name, (FormSignature) element);
            } else {
                try {
                    join(element);
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot add field " + name, e);
                }
            }
            return fields.put(name, element);
        }
    }
}
