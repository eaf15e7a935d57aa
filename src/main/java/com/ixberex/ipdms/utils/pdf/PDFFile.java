package com.ixberex.ipdms.utils.pdf;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

public class PDFFile {

    public static final String PDF_EXTENSION = "pdf";

    /**
     * Comparison ignores case, so "PDF" and "Pdf" both match; null returns false.
     */
    public static boolean isPDFExtension(String extension) {
	return PDF_EXTENSION.equalsIgnoreCase(extension);
    }

    public static boolean isPDFExtension(File file) {
	// Only the file name is used; the file need not exist.
	return isPDFExtension(FilenameUtils.getExtension(file.getName()));
    }

    /**
     * description used to identify the file
     */
    private String description;

    /**
     * the file pdf
     */
    private File file;

    public PDFFile(String description, File file) {
	super();
	// The file is required; the description may be null.
	if (file == null) {
	    throw new NullPointerException("PDF File is null");
	}

	setDescription(description);
	setFile(file);
    }

    /**
     * @return the description
     */
    public String getDescription() {
	return description;
    }

    /**
     * @param description
     *            the description to set
     */
    private void setDescription(String description) {
	this.description = description;
    }

    /**
     * @return the file
     */
    public File getFile() {
	return file;
    }

    /**
     * @param file
     *            the file to set
     */
    private void setFile(File file) {
	this.file = file;
    }

}
