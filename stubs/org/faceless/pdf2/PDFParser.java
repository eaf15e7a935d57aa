/*
 * Stand-in for org.faceless.pdf2.PDFParser of the commercial PDF library that no registry
 * serves (not the project's code). Written from the project's only caller: it gives a painter
 * for a page, which renders it with PDFBox 1.8, and the RGB colour model for the images.
 */
package org.faceless.pdf2;

import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;

public class PDFParser {

    /** 8 bits a colour, no alpha. */
    public static final ColorModel RGB = new DirectColorModel(24, 0xff0000, 0x00ff00, 0x0000ff);

    private final PDF pdf;

    public PDFParser(PDF pdf) {
        this.pdf = pdf;
    }

    /** The painter of the page at the 0-based index. */
    public PagePainter getPagePainter(int page) {
        return new PagePainter(pdf.document, pdf.getPage(page).page);
    }
}
