/*
 * Contract for producing preview image files from a given page of a PDF file, optionally at a
 * chosen ImageResolution, or from a given path.
 */
package com.ixberex.ipdms.domain.business.pdf;

import java.io.File;
import java.io.IOException;

public interface PDFImagePreviewExtractor {

	public File preview(final File file, int page) throws IOException;

	public File preview(final File file, int page, ImageResolution render)
			throws IOException;

	public File previewImage(File path) throws IOException;

}
