/*
 * Turns the instruction documents of one online service into signed PDFs and stores them back.
 * convertAndRegister loads the documents and skips those already registered or listed as failed
 * saves. For the rest it copies PDFs or converts other formats into a temporary file, signs it,
 * then marks the document as a registered pdf and saves the file through its file manager.
 * Failures are collected per document so the rest still run, and the temporary file is deleted
 * after each one.
 */
package com.ixberex.ipdms.domain.business;

import com.ixberex.ipdms.domain.business.exception.DocumentConversionException;
import com.ixberex.ipdms.domain.business.exception.DocumentSavingException;
import com.ixberex.ipdms.domain.business.pdf.IPDFConverter;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoInstrucao;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.pdf.ISignPDF;
import com.ixberex.ipdms.utils.pdf.PDFFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DocumentConverter {
	private static final Log log = LogFactory.getLog(DocumentConverter.class);
	private final ServicoOnline servicoOnline;
	private final IPDFConverter pdfConverter;
	/**
	 * Content numbers of documents whose earlier save failed; filled once in the constructor and
	 * only read afterwards.
	 */
	private List<Long> documentsWithSavingError;

	private final ISignPDF signPdf;

	public DocumentConverter(ServicoOnline servicoOnline, List<DocumentSavingException> exceptions,
			IPDFConverter pdfConverter, ISignPDF signPdf) {
		this.servicoOnline = servicoOnline;
		this.pdfConverter = pdfConverter;
		this.signPdf = signPdf;

		this.documentsWithSavingError = new ArrayList<Long>();

		if (CollectionUtils.isNotEmpty(exceptions)) {
			for (DocumentSavingException documentSavingException : exceptions) {
				// Only positive ids are kept, so an exception with id 0 or below excludes no
				// document.
				if (documentSavingException.getId() > 0) {
					this.documentsWithSavingError.add(documentSavingException.getId());
				}
			}
		}
	}

	public List<DocumentConversionException> convertAndRegister() {

		log.debug("Starting process of converting/registering documents for servicoOnline " + servicoOnline.toString());
		List<DocumentConversionException> exceptions = new ArrayList<DocumentConversionException>();

		List<DocumentoAnexadoInstrucao> documentos = RepositoryFactory.getDocumentoRepository()
				.getDocInstrucaoByServicoOnline(servicoOnline);

		if (CollectionUtils.isNotEmpty(documentos)) {
			log.debug("Found " + documentos.size() + " for servicoOnline " + servicoOnline.toString());
			for (DocumentoAnexadoInstrucao documento : documentos) {
				// Stays null when the document is skipped or conversion fails, in which case the
				// quiet delete below does nothing.
				File tmpPDFFile = null;

				if (isEligableForConversion(documento)) {
					log.debug("Starting to convert document " + documento.getNumeroDocumento());
					try {
						long startTime = System.currentTimeMillis();
						if (PDFFile.isPDFExtension(documento.getExtensao())) {
							tmpPDFFile = copyFileToTmp(documento);
						} else {
							tmpPDFFile = convertToPDF(documento);
						}
						log.debug("Starting registration of document " + tmpPDFFile.getAbsolutePath());
						// Signing comes before saveChanges, so a signing failure throws and leaves
						// the document unmarked and unsaved.
						register(tmpPDFFile, documento);
						saveChanges(documento, tmpPDFFile);
						log.info("Document " + documento.toString()
								+ " was converted (if was not a pdf) and signed sucessfully in "
								+ (System.currentTimeMillis() - startTime) + "ms");
					} catch (DocumentConversionException e) {
						exceptions.add(e);
					} catch (Exception e) {
						exceptions.add(new DocumentConversionException(e, documento));
					}

				}
				FileUtils.deleteQuietly(tmpPDFFile);
			}
		}
		return exceptions;
	}

	private boolean isEligableForConversion(Documento documento) {
		if (documento.isRegistado()) {
			log.debug("The document was already converted and registered.");
			return false;
		} else if (this.documentsWithSavingError.contains(documento.getNumeroConteudo().longValue())) {
			log.info("This document with n.c. " + documento.getNumeroConteudo()
					+ " caused and error in save. Will not be converted");
			return false;
		} else {
			return true;
		}
	}

	private File copyFileToTmp(Documento documento) throws IOException {
		log.debug("Copying pdf file into a temporary directory");
		File file = getFileFromDocumento(documento);
		File tmpFile = FileManagerFactory.get(documento).createTmpFile(file.getName());
		FileUtils.copyFile(file, tmpFile);
		return tmpFile;
	}

	private File convertToPDF(Documento documento) throws Exception {
		File file = getFileFromDocumento(documento);
		try {
			File tmpPDFFile = pdfConverter.toPDF(file);
			log.debug("Document " + documento.toString() + " converted successfully");
			return tmpPDFFile;
		} catch (Exception e) {
			// Logs and rethrows unchanged; convertAndRegister wraps it with its document.
			log.warn("Error occured while converting document " + documento.toString() + " with file "
					+ file.getName() + ":" + e.getMessage());
			throw e;
		}
	}

	private File getFileFromDocumento(Documento documento) throws IOException {
		return FileManagerFactory.get(documento).getFile(documento);
	}

	private void register(File tmpPDFFile, Documento documento) throws DocumentConversionException {
		if (signPdf != null) {
			try {
				signPdf.sign(tmpPDFFile, documento.getNumeroUnico());
				log.debug("File was successfully registered");
			} catch (Exception e) {
				log.warn("Error occured while registering(signing) document " + documento.toString() + " with file "
						+ tmpPDFFile.getAbsolutePath() + ":" + e.getMessage());
				throw new DocumentConversionException(e, documento);
			}
		} else {
			// Without a signing service the file is not signed, yet no exception is raised, so the
			// document is still saved and marked registered.
			log.warn("Cannot sign PDF file, signPDF service not available");
		}
	}

	private void saveChanges(Documento documento, File tmpPDFFile) throws IOException {
		// Extension and registered flag are set in memory before the file is saved, so the stored
		// document is recorded as a pdf whatever its original format.
		documento.setExtensao("pdf");
		documento.setRegistado(true);
		FileManagerFactory.get(documento).save(documento, tmpPDFFile);
	}
}
