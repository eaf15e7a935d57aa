/*
 * Stand-in for org.faceless.pdf2.WidgetAnnotation of the commercial PDF library that no
 * registry serves (not the project's code). Written from the project's only caller: the value
 * a check box or radio button widget stands for, read from its appearance states in PDFBox 1.8.
 */
package org.faceless.pdf2;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSStream;

public class WidgetAnnotation {

    private final COSDictionary widget;

    WidgetAnnotation(COSDictionary widget) {
        this.widget = widget;
    }

    /** The name of the widget's "on" appearance state, or null where it has none. */
    public String getValue() {
        COSBase appearance = widget.getDictionaryObject(COSName.AP);
        if (appearance instanceof COSDictionary) {
            COSBase normal = ((COSDictionary) appearance).getDictionaryObject(COSName.N);
            if (normal instanceof COSDictionary && !(normal instanceof COSStream)) {
                for (COSName state : ((COSDictionary) normal).keySet()) {
                    if (!"Off".equals(state.getName())) {
                        return state.getName();
                    }
                }
            }
        }
        return null;
    }
}
