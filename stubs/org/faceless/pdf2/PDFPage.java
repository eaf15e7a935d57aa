/*
 * Stand-in for org.faceless.pdf2.PDFPage of the commercial PDF library that no registry
 * serves (not the project's code). Written from the project's callers: a page's size in
 * points, and drawing an image or a line of text on it, handed on to PDFBox 1.8. Coordinates
 * are PDF points from the bottom left corner.
 */
package org.faceless.pdf2;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.xobject.PDPixelMap;

public class PDFPage {

    final PDDocument document;
    final PDPage page;
    private PDFStyle style = new PDFStyle();

    PDFPage(PDDocument document, PDPage page) {
        this.document = document;
        this.page = page;
    }

    public int getWidth() {
        return Math.round(page.findCropBox().getWidth());
    }

    public int getHeight() {
        return Math.round(page.findCropBox().getHeight());
    }

    /** Draws the image stretched over the box from (x1,y1) to (x2,y2). */
    public void drawImage(PDFImage image, float x1, float y1, float x2, float y2) throws IOException {
        PDPixelMap xobject = new PDPixelMap(document, image.image);
        PDPageContentStream content = open();
        try {
            content.drawXObject(xobject, x1, y1, x2 - x1, y2 - y1);
        } finally {
            content.close();
        }
    }

    public void setStyle(PDFStyle style) {
        this.style = style;
    }

    /** Draws one line of text in the page's style, its baseline starting at (x,y). */
    public void drawText(String text, float x, float y) throws IOException {
        PDPageContentStream content = open();
        try {
            content.beginText();
            content.setFont(style.font.font, style.fontSize);
            content.moveTextPositionByAmount(x, y);
            content.drawString(text);
            content.endText();
        } finally {
            content.close();
        }
    }

    private PDPageContentStream open() throws IOException {
        // the page is marked so that an incremental save (signing) writes it again
        page.getCOSDictionary().setNeedToBeUpdate(true);
        return new PDPageContentStream(document, page, true, true, true);
    }
}
