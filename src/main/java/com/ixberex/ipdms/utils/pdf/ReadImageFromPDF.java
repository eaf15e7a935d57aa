package com.ixberex.ipdms.utils.pdf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

/**
 * Renders one page of a PDF file as an image, e.g. for reading a bar code.
 */
public interface ReadImageFromPDF {

    /**
     * Read the image from the PDF file on the given page number.
     * 
     * @param pdf
     *            PDF document
     * @param pageNumber
     *            number of the page of the PDF to read the bar code.
     * @return BufferedImage of the PDF on the page selected.
     * @throws IOException
     * @throws IllegalArgumentException
     *             if the pageNumber is invalid. Or if the pdf is not on file system (missing)
     */
    public BufferedImage read(File pdf, int pageNumber) throws IllegalArgumentException, IOException;

}
