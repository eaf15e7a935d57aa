/*
 * Stand-in for org.faceless.pdf2.PDFStyle of the commercial PDF library that no registry
 * serves (not the project's code). Written from the project's only caller: the font and size
 * that PDFPage.drawText uses. The alignment and font style numbers are kept as given; text is
 * drawn starting at the point given.
 */
package org.faceless.pdf2;

public class PDFStyle {

    StandardFont font = new StandardFont(4);
    float fontSize = 12;
    int textAlign;
    int fontStyle;

    public void setFont(StandardFont font, float size) {
        this.font = font;
        this.fontSize = size;
    }

    public void setTextAlign(int align) {
        this.textAlign = align;
    }

    public void setFontStyle(int style) {
        this.fontStyle = style;
    }
}
