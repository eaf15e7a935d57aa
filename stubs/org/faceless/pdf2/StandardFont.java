/*
 * Stand-in for org.faceless.pdf2.StandardFont of the commercial PDF library that no registry
 * serves (not the project's code). Written from the project's only caller: a number picks one
 * of the 14 standard PDF fonts, in the order of this table, and PDFBox 1.8 draws with it.
 */
package org.faceless.pdf2;

import org.apache.pdfbox.pdmodel.font.PDType1Font;

public class StandardFont {

    private static final PDType1Font[] FONTS = {
        PDType1Font.TIMES_ROMAN, PDType1Font.TIMES_BOLD, PDType1Font.TIMES_ITALIC,
        PDType1Font.TIMES_BOLD_ITALIC, PDType1Font.HELVETICA, PDType1Font.HELVETICA_BOLD,
        PDType1Font.HELVETICA_OBLIQUE, PDType1Font.HELVETICA_BOLD_OBLIQUE, PDType1Font.COURIER,
        PDType1Font.COURIER_BOLD, PDType1Font.COURIER_OBLIQUE, PDType1Font.COURIER_BOLD_OBLIQUE,
        PDType1Font.SYMBOL, PDType1Font.ZAPF_DINGBATS };

    final PDType1Font font;

    public StandardFont(int font) {
        if (font < 0 || font >= FONTS.length) {
            throw new IllegalArgumentException("No standard font " + font);
        }
        this.font = FONTS[font];
    }
}
