/*
 * Stand-in for org.faceless.pdf2.PagePainter of the commercial PDF library that no registry
 * serves (not the project's code). Written from the project's only caller: it renders one
 * page to an image at a resolution, with PDFBox 1.8.
 */
package org.faceless.pdf2;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

public class PagePainter {

    private final PDDocument document;
    private final PDPage page;

    PagePainter(PDDocument document, PDPage page) {
        this.document = document;
        this.page = page;
    }

    /** The page drawn at dpi dots an inch, in an image of the colour model given. */
    public BufferedImage getImage(int dpi, ColorModel colorModel) throws IOException {
        BufferedImage rendered;
        // holds the document while the page is drawn: once unreachable, PDFBox closes it
        synchronized (document) {
            rendered = page.convertToImage(BufferedImage.TYPE_INT_RGB, dpi);
        }
        BufferedImage image = new BufferedImage(colorModel,
            colorModel.createCompatibleWritableRaster(rendered.getWidth(), rendered.getHeight()),
            colorModel.isAlphaPremultiplied(), null);
        Graphics2D graphics = image.createGraphics();
        try {
            graphics.drawImage(rendered, 0, 0, null);
        } finally {
            graphics.dispose();
        }
        return image;
    }
}
