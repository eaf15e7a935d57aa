package com.ixberex.ipdms.utils.pdf;

import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.utils.barcode.BarCodeCreationException;
import com.ixberex.ipdms.utils.barcode.BarCodeDecodeException;
import com.ixberex.ipdms.utils.barcode.BarCodeFactory;
import com.ixberex.ipdms.utils.barcode.BarCodeNotFoundException;
import com.ixberex.ipdms.utils.pdf.offset.OffSet;

import java.io.File;
import java.io.IOException;

/**
 * Adds, previews, reads and detects bar codes in PDF files using the factory and file engine it
 * exposes.
 */
public interface PDFBarCodeService {

    /**
     * Creates a preview of the PDFFile adding the Barcode to the given {@link OffSet}
     * 
     * @return {@link File} of the preview; null if not png created
     * @throws BarCodeCreationException
     * @throws IOException
     */
    public abstract File previewCode(File pdfFile, String code, OffSet offset) throws BarCodeCreationException, IOException;

    /**
     * Adds the bar code to the given PDF file on the given offset.
     * 
     * @param pdfFile
     *            the PDF file to add the bar code to.
     * @param code
     *            the code to be add
     * @param offset
     *            the OffSet for the PDF
     * @throws BarCodeCreationException
     * @throws IOException
     */
    public abstract void addBarCode(File pdfFile, String code, OffSet offset) throws BarCodeCreationException, IOException;

    /**
     * Reads the bar code from the pdf file.
     * 
     * @param pdfFile
     * @return the code read from the pdf file
     * @throws BarCodeNotFoundException
     * @throws BarCodeDecodeException
     * @throws IOException
     */
    public abstract String readBarCode(File pdfFile) throws BarCodeNotFoundException, BarCodeDecodeException, IOException;

    /**
     * Check if the PDF file already have a bar code
     * 
     * @param pdfFile
     * @return true if the PDF file already have the bar code
     * @throws BarCodeDecodeException
     * @throws IOException
     */
    public abstract boolean hasBarCode(File pdfFile) throws BarCodeDecodeException, IOException;

    /**
     * Source of the bar code images and decoders used by the other methods.
     */
    public abstract BarCodeFactory getBarCodeFactory();

    public abstract IFileEngine getFileEngine();

}
