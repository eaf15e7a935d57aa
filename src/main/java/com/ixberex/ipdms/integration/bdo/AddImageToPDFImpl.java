/*
 * Stamps an image onto one page of an existing PDF file and saves the result over the same file.
 * The file is read into memory, the page is picked by a 1-based number, and a start point is
 * worked out from the page size and the given offset. That point is checked against the page
 * bounds before the image is drawn. The image is first turned into PNG bytes, because the PDF
 * library builds its image from a stream.
 */
package com.ixberex.ipdms.integration.bdo;

import com.ixberex.ipdms.utils.pdf.AddImageToPDF;
import com.ixberex.ipdms.utils.pdf.offset.OffSet;
import com.ixberex.ipdms.utils.pdf.offset.OffSetCalculatorUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.faceless.pdf2.PDF;
import org.faceless.pdf2.PDFImage;
import org.faceless.pdf2.PDFPage;
import org.faceless.pdf2.PDFReader;

public class AddImageToPDFImpl implements AddImageToPDF {

    private static final Log log =
        LogFactory.getLog(AddImageToPDFImpl.class);

    @Override
    public void add(File pdfFile, BufferedImage image, int page,
                    OffSet offset) throws IllegalArgumentException, IOException {
        // A null file or image does not give IllegalArgumentException; the else branch throws
        // NullPointerException.
        if (pdfFile != null && image != null) {
            if (!pdfFile.exists())
                throw new IllegalArgumentException("Give PDF file does not exist! (" +
                    pdfFile.getAbsolutePath() +
                    ")");
            PDF pdf = getPDF(pdfFile);
            PDFPage pdfPage = getPage(pdf, page);
            float xOffSet =
                OffSetCalculatorUtil.getXOffset(pdfPage.getWidth(), offset);
            float yOffSet =
                OffSetCalculatorUtil.getYOffset(pdfPage.getHeight(), offset);
            checkOffSet(pdfPage, xOffSet, yOffSet);
            PDFImage pdfImage = getPDFImage(image);
            // The image keeps its own size: a 100 by 100 image placed at (20, 30) covers the area
            // from (20, 30) to (120, 130).
            float endX = xOffSet + pdfImage.getWidth();
            float endY = yOffSet + pdfImage.getHeight();
            pdfPage.drawImage(pdfImage, xOffSet, yOffSet, endX, endY);
            log.info("Drew a QRCode in file " + pdfFile.getAbsolutePath() +
                " from (" + xOffSet + "," + yOffSet + ") to (" + endX + "," +
                endY + ")");
            // Opening this stream empties the file, which is safe only because getPDF has already
            // read the whole document and closed its input stream.
            OutputStream out = new FileOutputStream(pdfFile);
            try {
                pdf.render(out);
            } finally {
                out.close();
            }
            log.debug("Saved pdf file with the qrcode");
        } else {
            throw new NullPointerException("PDF File or image is null");
        }
    }

    /**
     * The input stream is closed as soon as the document is built, leaving the file free to be
     * written again later in add.
     */
    private PDF getPDF(File pdfFile) throws IOException {
        InputStream is = new FileInputStream(pdfFile);
        try {
            return new PDF(new PDFReader(is));
        } finally {
            is.close();
        }
    }

    /**
     * Page numbers start at 1 and are turned into the library's 0-based index. For a 2-page file,
     * page 2 reads index 1, and page 3 reads index 2, which raises ArrayIndexOutOfBoundsException;
     * that is caught and rethrown as IllegalArgumentException.
     */
    private PDFPage getPage(PDF pdf, int page) {
        log.debug("PDF has " + pdf.getNumberOfPages() + ". Check if " + page +
            " exists");
        if (page < 1) {
            throw new IllegalArgumentException("Invalid page number " + page +
                " (page number has to be bigger than 0)");
        }
        try {
            return pdf.getPage(page - 1);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IllegalArgumentException("Cannot insert image into page " +
                page +
                " because the PDF document has only " +
                pdf.getNumberOfPages() + " pages");
        }
    }

    /**
     * Only the start point is tested, and equal values pass: on a page 595 wide, an x offset of
     * 595 is accepted and 596 throws.
     */
    private void checkOffSet(PDFPage pdfPage, float width, float height) {
        log.debug("Page offsets: " + pdfPage.getWidth() + "," +
            pdfPage.getHeight() + ". Given offsets: " + width + "," + height +
            ".");
        if (pdfPage.getWidth() < width) {
            throw new IllegalArgumentException("Offset width " + width +
                " is bigger than pdfPage width " + pdfPage.getWidth());
        }
        if (pdfPage.getHeight() < height) {
            throw new IllegalArgumentException("Offset height " + height +
                " is bigger than pdfPage height " + pdfPage.getHeight());
        }
    }

    /**
     * The image goes to PNG bytes in memory and is then read back by PDFImage; both memory streams
     * are closed in finally blocks.
     */
    private PDFImage getPDFImage(BufferedImage image) throws IOException {
        // Converter BufferedImage to ByteArrayOutputStream
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", baos);
            // Converter ByteArrayOutputStream to ByteArrayInputStream
            ByteArrayInputStream bais =
                new ByteArrayInputStream(baos.toByteArray());
            try {
                return new PDFImage(bais);
            } finally {
                bais.close();
            }
        } finally {
            baos.close();
        }
    }


}
