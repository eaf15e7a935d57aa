/*
 * Stand-in for org.faceless.pdf2.FormCheckbox of the commercial PDF library that no registry
 * serves (not the project's code). Written from the project's callers: a check box whose
 * value is the state it shows (see FormElement.select), held by PDFBox 1.8.
 */
package org.faceless.pdf2;

import org.apache.pdfbox.pdmodel.interactive.form.PDField;

public class FormCheckbox extends FormElement {

    FormCheckbox(PDField field) {
        super(field);
    }

    public void setValue(String value) {
        select(value);
    }
}
