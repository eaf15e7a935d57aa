/*
 * Holds one PDF document offered for signing, together with the user's choices: whether to sign
 * it, and the page, x and y as raw form strings. valueOf loads the document's file into a PDF
 * object so that the page count and page dimensions can be checked during validation.
 */
package com.ixberex.ipdms.comum.action.tarefa.sign;

import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.utils.pdf.PDFFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.apache.commons.lang.math.NumberUtils;
import org.faceless.pdf2.PDF;
import org.faceless.pdf2.PDFReader;

public class DocumentToSignWrapper implements Serializable {

	private static final long serialVersionUID = -5143633936394845535L;

	private Documento documento;
	private boolean sign;
	private PDF pdf;
	private String page;
	private String x;
	private String y;

	/**
	 * Only PDF extensions are accepted. The input stream is closed in finally whether or not
	 * parsing succeeds.
	 */
	public static DocumentToSignWrapper valueOf(Documento pdfDocument) throws IOException {
		if (!PDFFile.isPDFExtension(pdfDocument.getExtensao())) {
			throw new IllegalArgumentException("Only supports PDF files");
		}

		File file = FileManagerFactory.get(pdfDocument)
				.getFile(pdfDocument);

		DocumentToSignWrapper wrapper = new DocumentToSignWrapper();
		wrapper.documento = pdfDocument;
		// load pdf so we have access to document properties
		InputStream is = new FileInputStream(file);
		try {
			wrapper.pdf = new PDF(new PDFReader(is));
		} finally {
			is.close();
		}

		return wrapper;
	}

	public Documento getDocumento() {
		return documento;
	}

	public boolean isSign() {
		return sign;
	}

	public void setSign(boolean sign) {
		this.sign = sign;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public PDF getPdf() {
		return pdf;
	}

	public int getNumberOfPages() {
		return pdf.getNumberOfPages();
	}

	/**
	 * page is 1-based while pdf.getPage is 0-based, so page "2" returns the width of
	 * pdf.getPage(1). A missing, non-numeric or non-positive page yields -1.
	 */
	public int getMaxXOfPage() {
		if (NumberUtils.toInt(page) > 0) {
			return pdf.getPage(NumberUtils.toInt(page) - 1).getWidth();
		}
		return -1;
	}

	/**
	 * Same rule as getMaxXOfPage, applied to the page height.
	 */
	public int getMaxYOfPage() {
		if (NumberUtils.toInt(page) > 0) {
			return pdf.getPage(NumberUtils.toInt(page) - 1).getHeight();
		}
		return -1;
	}
}
