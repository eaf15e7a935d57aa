/*
 * Stand-in for org.faceless.pdf2.FormText of the commercial PDF library that no registry
 * serves (not the project's code). Written from the project's callers: a text field whose
 * value is set; PDFBox 1.8 sets it and draws its appearance.
 */
package org.faceless.pdf2;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.interactive.form.PDField;

public class FormText extends FormElement {

    FormText(PDField field) {
        super(field);
    }

    public void setValue(String value) {
        try {
            field.setValue(value);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot set the value of field " + field.getPartialName(), e);
        }
    }
}
