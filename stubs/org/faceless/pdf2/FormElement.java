/*
 * Stand-in for org.faceless.pdf2.FormElement of the commercial PDF library that no registry
 * serves (not the project's code). Written from the project's callers: one field of a PDF
 * form, held as a PDFBox 1.8 field, with its widgets on the pages.
 */
package org.faceless.pdf2;

import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckbox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioCollection;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextbox;

public class FormElement {

    private static final COSName OFF = COSName.getPDFName("Off");

    /** The field; null for a signature that is not written yet. */
    PDField field;

    FormElement(PDField field) {
        this.field = field;
    }

    static FormElement of(PDField field) {
        if (field instanceof PDTextbox) {
            return new FormText(field);
        }
        if (field instanceof PDCheckbox) {
            return new FormCheckbox(field);
        }
        if (field instanceof PDRadioCollection) {
            return new FormRadioButton(field);
        }
        if (field instanceof PDSignatureField) {
            return new FormSignature(field);
        }
        // Any other kind of field, such as a list or a push button, stays a plain FormElement in
        // this stub; the real library has its own classes for those.
        return new FormElement(field);
    }

    /** The field's widgets, one for each place on a page where it shows. */
    public List<WidgetAnnotation> getAnnotations() {
        List<WidgetAnnotation> annotations = new ArrayList<WidgetAnnotation>();
        for (COSDictionary widget : widgets()) {
            annotations.add(new WidgetAnnotation(widget));
        }
        return annotations;
    }

    List<COSDictionary> widgets() {
        List<COSDictionary> widgets = new ArrayList<COSDictionary>();
        COSBase kids = field.getDictionary().getDictionaryObject(COSName.KIDS);
        if (kids instanceof COSArray) {
            for (int i = 0; i < ((COSArray) kids).size(); i++) {
                widgets.add((COSDictionary) ((COSArray) kids).getObject(i));
            }
        } else {
            widgets.add(field.getDictionary());
        }
        return widgets;
    }

    /**
     * Selects the state of a check box or radio button: the field takes the value, and each
     * widget shows it where it offers that state, and shows off where it doesn't.
     */
    void select(String value) {
        COSName state = COSName.getPDFName(value);
        field.getDictionary().setItem(COSName.V, state);
        for (COSDictionary widget : widgets()) {
            widget.setItem(COSName.AS, state.getName().equals(new WidgetAnnotation(widget).getValue()) ? state : OFF);
        }
    }
}
