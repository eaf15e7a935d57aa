/*
 * Stand-in for org.faceless.pdf2.PDFImage of the commercial PDF library that no registry
 * serves (not the project's code). Written from the project's only caller: an image read from
 * a stream, one PDF point a pixel; PDFPage.drawImage puts it on a page through PDFBox 1.8.
 */
package org.faceless.pdf2;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class PDFImage {

    final BufferedImage image;

    public PDFImage(InputStream in) throws IOException {
        image = ImageIO.read(in);
        if (image == null) {
            throw new IOException("Not an image that can be read");
        }
    }

    public float getWidth() {
        return image.getWidth();
    }

    public float getHeight() {
        return image.getHeight();
    }
}
