/*
 * Converts documents to PDF through an OpenOffice service reached over a socket, using the
 * JODConverter library. The constructor does not connect: it builds the connection and a converter
 * whose format registry also maps jpg, png, tif and gif to the drawing family. Each toPDF call
 * connects first if needed, which also creates the export helper. It then checks that the
 * service's PDF/A export setting agrees with the toPdfA flag, and either fails or rewrites that
 * setting depending on forceExport. Docx input is converted with explicit source and target
 * formats, and all other input lets the converter choose formats from the file extensions.
 */
package com.ixberex.ipdms.integration.jodconverter;

import com.artofsolving.jodconverter.DefaultDocumentFormatRegistry;
import com.artofsolving.jodconverter.DocumentFamily;
import com.artofsolving.jodconverter.DocumentFormat;
import com.artofsolving.jodconverter.openoffice.connection.OpenOfficeConnection;
import com.artofsolving.jodconverter.openoffice.connection.SocketOpenOfficeConnection;
import com.artofsolving.jodconverter.openoffice.converter.OpenOfficeDocumentConverter;
import com.ixberex.ipdms.domain.business.pdf.IPDFConverter;
import com.ixberex.ipdms.integration.openoffice.PDFExportUtil;
import com.ixberex.ipdms.io.util.DirectoryUtil;

import java.io.File;
import java.net.ConnectException;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PDFConverter implements IPDFConverter {

	private static final Log LOG = LogFactory.getLog(PDFConverter.class);

	private OpenOfficeConnection connection;

	private OpenOfficeDocumentConverter converter;

	private PDFExportUtil pdfExportUtil;

	private boolean forceExport;

	private boolean toPdfA;

	/**
	 * Keeps only the base name and replaces the extension, so a file at /in/scan.tif yields
	 * scan.pdf.
	 */
	private static String getFilenameWithPdfExtension(File originalFile) {
		StringBuilder builder = new StringBuilder();
		builder.append(FilenameUtils.getBaseName(originalFile.getName())).append(".")
				.append("pdf");
		return builder.toString();
	}

	public PDFConverter(int port) throws ConnectException {
		// A null host makes the two-argument constructor fall back to the port-only connection,
		// which uses the library's default host.
		this(null, port);
	}

	public PDFConverter(String host, int port) throws ConnectException {

		if (StringUtils.isNotEmpty(host)) {
			connection = new SocketOpenOfficeConnection(host, port);
		} else {
			connection = new SocketOpenOfficeConnection(port);
		}

		// Os ficheiros de imagem são registados como documentos do Draw
		DefaultDocumentFormatRegistry registry = new DefaultDocumentFormatRegistry();

		// ********* formatos para Draw **************/
		// (extensão jpg)
		DocumentFormat jpg = new DocumentFormat("JPEG", DocumentFamily.DRAWING,
				"image/jpeg", "jpg");
		registry.addDocumentFormat(jpg);

		// (extensão png)
		DocumentFormat png = new DocumentFormat("Portable Network Graphics",
				DocumentFamily.DRAWING, "image/x-png", "png");
		registry.addDocumentFormat(png);

		// (extensão tif)
		DocumentFormat tiff = new DocumentFormat("TIFF", DocumentFamily.DRAWING,
				"image/tiff", "tif");
		registry.addDocumentFormat(tiff);

		// (extensão gif)
		DocumentFormat gif = new DocumentFormat("GIF", DocumentFamily.DRAWING,
				"image/gif", "gif");
		registry.addDocumentFormat(gif);

		// When no formats are given, the converter looks up input and output formats by extension
		// in this registry, including the four image entries added above.
		converter = new OpenOfficeDocumentConverter(getConnection(), registry);
	}

	@Override
	public File toPDF(File file) throws Exception {
		// The output always goes to the default temporary folder, named from the input's base
		// name.
		File destinationFile = new File(DirectoryUtil.getDefaultTmpFolder(),
				PDFConverter.getFilenameWithPdfExtension(file));
		LOG.debug("Converting to PDF file " + file.getAbsolutePath()
				+ " into pdf file " + destinationFile.getAbsolutePath());
		toPDF(file, destinationFile);
		return destinationFile;
	}

	@Override
	public void toPDF(File originalFile, File destinationFile) throws Exception {

		// This must run before configurationMatch, because pdfExportUtil is only created here when
		// connecting and is null before the first connection.
		checkConnection();
		// On a mismatch with forceExport false, the conversion stops with an exception; with
		// forceExport true, the service setting is rewritten to the toPdfA value and the
		// conversion goes on.
		if (!configurationMatch()) {
			if (!isForceExport()) {
				LOG.error("Configuration for PDF export do not match! Please verify Open Office or spring bean configuration ...");
				throw new IllegalArgumentException(
						"Configuration for PDF export do not match! Please verify Open Office or spring bean configuration ...");
			} else {
				// tenta actualizar sozinho
				getPdfExportUtil().updateConfiguration(isToPdfA());
			}
		}

		// Docx is converted with explicit formats: a text-family source, and a PDF target whose
		// writer filter matches that family.
		if (isDocx(originalFile)) {
			LOG.debug("Original document of format docx, special converting");
			getConverter().convert(originalFile, getDocxFormat(),
					destinationFile, getPDFFormat());
		} else {
			// Both formats here come from the file extensions, through the registry built in the
			// constructor.
			getConverter().convert(originalFile, destinationFile);
		}
		LOG.info("Converted file " + originalFile.getAbsolutePath()
				+ " into pdf file " + destinationFile.getAbsolutePath());

	}

	/**
	 * Connects only when the connection reports it is closed, and each new connection replaces the
	 * export helper with one bound to the new component context.
	 */
	private void checkConnection() throws ConnectException {
		if (!getConnection().isConnected()) {
			getConnection().connect();
			pdfExportUtil = new PDFExportUtil(getConnection()
					.getComponentContext());
			LOG.debug("Connected successfully into OpenOffice service");
		}
	}

	/**
	 * True exactly when the flag and the service setting agree, meaning both are true or both are
	 * false.
	 */
	private boolean configurationMatch() {

		boolean exportToPDFA = getPdfExportUtil().exportToPDFA();

		return (isToPdfA() && exportToPDFA)
				|| (!isToPdfA() && !exportToPDFA);
	}

	private static boolean isDocx(File originalDocument) {
		return "docx".equalsIgnoreCase(FilenameUtils.getExtension(originalDocument
				.getName()));
	}

	/**
	 * DOCX and PDF are built on first use by their getters and then shared by every instance.
	 */
	private static DocumentFormat DOCX = null;

	private static DocumentFormat PDF = null;

	private static DocumentFormat getDocxFormat() {
		if (DOCX == null) {
			DOCX = new DocumentFormat("MS Word 2007 XML", DocumentFamily.TEXT,
					"application/msword", "docx");
			DOCX.setExportFilter(DocumentFamily.TEXT, "MS Word 2007 XML");
		}

		return DOCX;
	}

	private static DocumentFormat getPDFFormat() {
		if (PDF == null) {
			PDF = new DocumentFormat("Portable Document Format",
					"application/pdf", "pdf");
			// One PDF export filter per document family lets the converter pick the filter that
			// matches the source family, for example writer_pdf_Export for a docx text document.
			PDF.setExportFilter(DocumentFamily.DRAWING, "draw_pdf_Export");
			PDF.setExportFilter(DocumentFamily.PRESENTATION,
					"impress_pdf_Export");
			PDF.setExportFilter(DocumentFamily.SPREADSHEET, "calc_pdf_Export");
			PDF.setExportFilter(DocumentFamily.TEXT, "writer_pdf_Export");
		}

		return PDF;
	}

	private OpenOfficeConnection getConnection() {
		return connection;
	}

	private OpenOfficeDocumentConverter getConverter() {
		return converter;
	}

	private PDFExportUtil getPdfExportUtil() {
		return pdfExportUtil;
	}

	private boolean isToPdfA() {
		return toPdfA;
	}

	public void setToPdfA(boolean toPdfA) {
		this.toPdfA = toPdfA;
	}

	private boolean isForceExport() {
		return forceExport;
	}

	public void setForceExport(boolean forceExport) {
		this.forceExport = forceExport;
	}

}
