/*
 * Stand-in for org.faceless.pdf2.FormRadioButton of the commercial PDF library that no
 * registry serves (not the project's code). Written from the project's callers: a group of
 * radio buttons whose value picks the one that is on (see FormElement.select), held by
 * PDFBox 1.8.
 */
package org.faceless.pdf2;

import org.apache.pdfbox.pdmodel.interactive.form.PDField;

public class FormRadioButton extends FormElement {

    FormRadioButton(PDField field) {
        super(field);
    }

    public void setValue(String value) {
        select(value);
    }
}
