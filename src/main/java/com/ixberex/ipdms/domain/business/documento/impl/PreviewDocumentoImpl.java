/*
 * Turns a stored document into page preview images. The document file is located through the file
 * manager factory; image files go straight to the image extractor, and anything else is copied or
 * converted into a temporary PDF whose requested page is rendered. previewEmail reads an eml or
 * msg file into a wrapper, previews the body's PDF first and then each attachment. Temporary PDFs
 * are created through the file engine, which getPreviewFile also reads by name.
 */
package com.ixberex.ipdms.domain.business.documento.impl;

import com.ixberex.ipdms.domain.business.documento.PreviewDocumento;
import com.ixberex.ipdms.domain.business.documento.PreviewResult;
import com.ixberex.ipdms.domain.business.exception.DocumentConversionException;
import com.ixberex.ipdms.domain.business.exception.IllegalPageException;
import com.ixberex.ipdms.domain.business.pdf.IPDFConverter;
import com.ixberex.ipdms.domain.business.pdf.ImageResolution;
import com.ixberex.ipdms.domain.business.pdf.PDFImagePreviewExtractor;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.io.email.IEmailReader;
import com.ixberex.ipdms.io.email.wrapper.AttachWrapper;
import com.ixberex.ipdms.io.email.wrapper.EmailWrapper;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.utils.pdf.PDFFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.faceless.pdf2.PDF;
import org.faceless.pdf2.PDFReader;

public class PreviewDocumentoImpl implements PreviewDocumento {

	private final IPDFConverter pdfConverter;
	private final IFileEngine fileEngine;
	private final PDFImagePreviewExtractor pdfImageExtractor;
	/**
	 * Holds extensions without the dot, matched case-sensitively against the file's extension; the
	 * list is copied, and a null argument leaves it empty so every file takes the PDF route.
	 */
	private final List<String> imageExtensions;

	public PreviewDocumentoImpl(final IPDFConverter pdfConverter, final IFileEngine fileEngine,
			final PDFImagePreviewExtractor pdfImageExtractor, final List<String> imageExtensions) {
		this.pdfConverter = pdfConverter;
		this.fileEngine = fileEngine;
		this.pdfImageExtractor = pdfImageExtractor;
		this.imageExtensions = new ArrayList<>();
		if(imageExtensions != null) {
			this.imageExtensions.addAll(imageExtensions);
		}
	}

	@Override
	public PreviewResult preview(final Documento documento, final int page, final ImageResolution resolution) throws IOException, DocumentConversionException, IllegalPageException {
		final File file = FileManagerFactory.get(documento).getFile(documento);
		// A null file means the content is missing; the message combines content number,
		// designation and extension to identify the document.
		if(file == null) {
			final String fich = documento.getNumeroConteudo() + " (" + documento.getDesignacao() + "." + documento.getExtensao() + ")";
			throw new FileNotFoundException("Could not find document " + fich);
		}

		// Image files skip the PDF step, so the page and resolution arguments are not used for
		// them.
		if(this.imageExtensions.contains(FilenameUtils.getExtension(file.getName()))) {
			final File previewImage = pdfImageExtractor.previewImage(file);
			return new PreviewResult(previewImage);
		}

		// Every other format is normalised to a temporary PDF first so one rendering path serves
		// all of them.
		final File tmpPdfFile = getTmpPDFFile(file, documento);
		return preview(tmpPdfFile, page, resolution);
	}

	@Override
	public List<PreviewResult> previewEmail(final Documento documento, final int page, final ImageResolution resolution) throws IOException, DocumentConversionException, IllegalPageException {
		final File file = FileManagerFactory.get(documento).getFile(documento);
		if(file == null) {
			final String fich = documento.getNumeroConteudo() + " (" + documento.getDesignacao() + "." + documento.getExtensao() + ")";
			throw new FileNotFoundException("Could not find document " + fich);
		}

		IEmailReader emailReader = null;
		// The reader bean is chosen by the stored extension, ignoring case; any other extension
		// leaves the reader null and the method returns an empty list.
		if(documento.getExtensao().equalsIgnoreCase("eml")) {
			emailReader = (IEmailReader) SpringAppContext.getApplicationContext().getBean("emailReaderEML");
		}
		else if(documento.getExtensao().equalsIgnoreCase("msg")) {
			 emailReader = (IEmailReader) SpringAppContext.getApplicationContext().getBean("emailReaderMSG");
		}
		final List<PreviewResult> previews = new ArrayList<>();
		if(emailReader != null) {
			// A null wrapper likewise yields an empty list.
			final EmailWrapper wrapper = emailReader.read(documento.getTitulo(), file);
			if(wrapper != null) {
				// Preparar PDF do Email...
				final File email = getTmpPDFFile(wrapper.getFile(), documento);
				PreviewResult preview = preview(email, page, resolution);
				preview.setName(wrapper.getName());
				previews.add(preview);
				// Preparar lista com os anexos...
				final List<AttachWrapper> attachments = wrapper.getAttachments();
				if(CollectionUtils.isNotEmpty(attachments)) {
					for(final AttachWrapper attachWrapper : attachments) {
						final File fl = attachWrapper.getFile();
						
						// Attachments use the same image-or-PDF split as the single-document
						// preview and are rendered at the same page as the body, so an attachment
						// with fewer pages throws IllegalPageException and aborts the whole list.
						if(this.imageExtensions.contains(FilenameUtils.getExtension(fl.getName()))) {
							final File previewImage = pdfImageExtractor.previewImage(fl);
							preview = new PreviewResult(previewImage);
						}
						else {
							final File tmpPdfFile = getTmpPDFFile(fl, documento);
							preview = preview(tmpPdfFile, page, resolution);
							preview.setName(attachWrapper.getName());
						}
						previews.add(preview);
					}
				}
			}
		}
		return previews;
	}

	@Override
	public PreviewResult preview(final File tmpPdfFile, final int page, final ImageResolution resolution) throws IOException, DocumentConversionException, IllegalPageException {
		final PDF pdf = new PDF(new PDFReader(tmpPdfFile));
		// Pages are zero-based: for a 3-page PDF, pages 0 to 2 are accepted, while 3 or -1 throw
		// before any image is extracted.
		if(page < 0 || page >= pdf.getNumberOfPages()) {
			throw new IllegalPageException(page, tmpPdfFile);
		}
		final File previewImage = pdfImageExtractor.preview(tmpPdfFile, page, resolution);
		// The result carries the temporary PDF together with the image, the page and the total
		// page count.
		return new PreviewResult(tmpPdfFile, previewImage, page, pdf.getNumberOfPages());
	}

	/**
	 * Overload that defaults to low resolution.
	 */
	public PreviewResult preview(final Documento documento, final int page) throws IOException, DocumentConversionException, IllegalPageException {
		return preview(documento, page, ImageResolution.LOW);
	}

	public PreviewResult preview(final File tmpPdfFile, final int page) throws IOException, DocumentConversionException, IllegalPageException {
		return preview(tmpPdfFile, page, ImageResolution.LOW);
	}

	@Override
	public File getPreviewFile(final String previewFilename) throws IOException {
		// Looks the name up in the file engine's temporary area, where the preview PDFs are also
		// created.
		return fileEngine.readTmpFile(previewFilename);
	}

	private File getTmpPDFFile(final File originalFile, final Documento documento) throws IOException, DocumentConversionException {
		// A new temporary file is created on every call, so each preview works on its own copy.
		final File tmpPdfFile = fileEngine.createTmpFile("tmpPdfForPreview", "pdf");
		if(!PDFFile.isPDFExtension(originalFile)) {
			try {
				pdfConverter.toPDF(originalFile, tmpPdfFile);
			} catch (final Exception e) {
				throw new DocumentConversionException(e, documento);
			}
		}
		else {
			// Files already in PDF form are copied unchanged rather than converted.
			FileUtils.copyFile(originalFile, tmpPdfFile);
		}
		return tmpPdfFile;
	}
}
