package com.ixberex.ipdms.utils.pdf;

import com.ixberex.ipdms.utils.pdf.offset.OffSet;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

/**
 * Draws an image onto one page of an existing PDF file, shifted by the given offset in points.
 */
public interface AddImageToPDF {

    /**
     * Add image to PDF
     * 
     * @param pdf
     *            {@link File} of the PDF Document where the original is located
     * @param img
     *            {@link BufferedImage} image to add to the PDF
     * @param pageNumber
     *            number of the page to add the image. The first page number is 0.
     * @param offset
     *            to add to the original PDF. In points
     * @throws IllegalArgumentException
     * @throws IOException
     */
    public abstract void add(File pdf, BufferedImage img, int pageNumber, OffSet offset) throws IllegalArgumentException, IOException;

}
