package com.ixberex.ipdms.integration.icepdf;

import com.ixberex.ipdms.utils.pdf.ReadImageFromPDF;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;

import org.icepdf.core.exceptions.PDFException;
import org.icepdf.core.exceptions.PDFSecurityException;
import org.icepdf.core.pobjects.Document;
import org.icepdf.core.pobjects.Page;
import org.icepdf.core.util.GraphicsRenderingHints;

/**
 * Implementation of PDF image reading using the ICEpdf library.
 */
public class ReadImageFromPDFImpl
    implements ReadImageFromPDF
{

    /**
     * Empty constructor
     */
    public ReadImageFromPDFImpl() { }
    
    /**
     * Render a page of a PDF file as an image.
     * 
     * @param pdfFile PDF file from which the image will be read
     *        cannot be null or an exception with be thrown
     * @param pageNumber The page number where the image will be read
     *        the number has to be 1 or higher otherwise an exception will
     *        be thrown
     * @return The rendered image of the requested page
     * @throws java.io.IOException If there is a problem reading the document
     *        from disk
     */
    @Override
    public BufferedImage read(File pdfFile, int pageNumber)
	throws IllegalArgumentException, IOException
    {
	
	// A null file is rejected with NullPointerException, although the method declares
	// IllegalArgumentException.
	if (pdfFile == null) {
	    throw new NullPointerException("PDF file cannot be null");
	}
	
	// Check if page number is correct
	if (pageNumber < 1) {
	    // Page numbers are 1-based for callers.
	    throw new IllegalArgumentException("Page number has to 1 or higher");
	}
	
	// Load the pdf document
	Document document = this.loadDocument(pdfFile);
	try {
	
	// Check if the requested page number does not exceed the number of pages
	if (document.getNumberOfPages() < pageNumber) {
	    // This check needs the loaded document, so it can only run after the load.
	    throw new IllegalArgumentException("Page number " + pageNumber
		+ " is higher than the number of pages of the document"
		+ " (" + document.getNumberOfPages() + ")");
	}
	
	final float scale = 1.0f;
	final float rotation = 0f;
	// ICEpdf pages are 0-based, so page 1 is index 0; the page is rendered with print hints and
	// the crop box, at scale 1.0 and no rotation.
	try {
	return (BufferedImage) document.getPageImage(pageNumber - 1,
						     GraphicsRenderingHints.PRINT,
						     Page.BOUNDARY_CROPBOX,
						     rotation,
						     scale);
	} catch (InterruptedException e) {
	    Thread.currentThread().interrupt();
	    throw new InterruptedIOException("Interrupted while rendering page " + pageNumber);
	}
	} finally {
	    document.dispose();
	}
    }
    

    /**
     * Loads a PDF document from a local file.
     *
     * @param pdfFile PDF file to load
     * @throws IOException IO stream error
     */
    private Document loadDocument(File pdfFile) throws IOException {
        Document document = new Document();
        try {
            // try to load the PDF source
            document.setFile(pdfFile.getAbsolutePath());

        }
        catch (PDFException ex){
            // Parse and encryption failures are rethrown as IllegalArgumentException with the file
            // path; only I/O problems come out as IOException.
            throw new IllegalArgumentException(
		"Error: parsing PDF document " + pdfFile.getAbsolutePath(), ex);
        }
        catch (PDFSecurityException ex){
            throw new IllegalArgumentException(
		"Error: encryption not supported in " + pdfFile.getAbsolutePath(), ex);
        }

        return document;
    }
}
