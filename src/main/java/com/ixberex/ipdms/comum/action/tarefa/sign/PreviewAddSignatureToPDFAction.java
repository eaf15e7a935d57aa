/*
 * Builds a preview PDF showing the logged user's signature image placed on a document, returned as
 * a file download. getDownloadFile validates the user, the numeroConteudo, page, x and y
 * parameters, and the document's page bounds. It then copies the document to a temporary file and
 * stamps the signature onto the copy. Each failed check goes through throwError, which records the
 * message in the request and throws, so later steps never run on invalid input.
 */
package com.ixberex.ipdms.comum.action.tarefa.sign;

import com.ixberex.ipdms.comum.action.DownloadAction;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.integration.bdo.AddImageToPDFImpl;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.pdf.AddImageToPDF;
import com.ixberex.ipdms.utils.pdf.offset.OffSet;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.faceless.pdf2.PDF;
import org.faceless.pdf2.PDFPage;
import org.faceless.pdf2.PDFReader;

public class PreviewAddSignatureToPDFAction extends DownloadAction {

	private AddImageToPDF addImageService = new AddImageToPDFImpl();

	@Override
	protected File getDownloadFile(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// check if loggedUser already has signature
		ColaboradorInfo loggedUser = getLoggedUser();
		if (!loggedUser.hasPhysicalFile()) {
			throwError("Utilizador sem imagem de assinatura", request);
		}

		// check if document is valid
		int documentoId = NumberUtils.toInt(request.getParameter("numeroConteudo"));
		// NumberUtils.toInt returns 0 for a missing or non-numeric numeroConteudo, so 0 is treated
		// as invalid.
		if (documentoId == 0) {
			throwError("Parametro inválido: numeroConteudo", request);
		}

		// page is provided
		if (StringUtils.isEmpty(request.getParameter("page"))) {
			throwError("Parametro inválido: page", request);
		}

		// x is provided
		if (StringUtils.isEmpty(request.getParameter("x"))) {
			throwError("Parametro inválido: x", request);
		}

		// y is provided
		if (StringUtils.isEmpty(request.getParameter("y"))) {
			throwError("Parametro inválido: y", request);
		}

		// check we have pdf document in auditoria
		Documento d = RepositoryFactory.getDocumentoRepository().getLatest(documentoId);
		if (d == null) {
			throwError("Não foi possivel encontrar o documento com o id " + documentoId, request);
		}

		File file = FileManagerFactory.get(d).getFile(d);

		// The PDF is parsed only to read its page count and page sizes. The stream is closed even
		// if parsing fails.
		InputStream is = new FileInputStream(file);
		PDF pdf = null;
		try {
			pdf = new PDF(new PDFReader(is));
		} finally {
			is.close();
		}

		// check page
		int page = NumberUtils.toInt(request.getParameter("page"));
		// Pages are 1-based: with 5 pages, values 1 to 5 pass, while 0 or 6 fail.
		if (page < 1 || pdf.getNumberOfPages() < page) {
			throwError("Página Inválida. Necessita de ser entre 1 e " + pdf.getNumberOfPages(), request);
		}

		int x = NumberUtils.toInt(request.getParameter("x"));
		// getPage is 0-based, so the requested page is shifted by one. x and y must fall within
		// that page's width and height, with both bounds included.
		PDFPage pdfPage = pdf.getPage(page - 1);
		if (x < 0 || x > pdfPage.getWidth()) {
			throwError("X com valor inválido. Necessita de ser entre 0 e " + pdfPage.getWidth(), request);
		}

		int y = NumberUtils.toInt(request.getParameter("y"));
		if (y < 0 || y > pdfPage.getHeight()) {
			throwError("Y com valor inválido. Necessita de ser entre 0 e " + pdfPage.getHeight(), request);
		}

		// all parameters are valid at this point
		File signatureFile = FileManagerFactory.get(loggedUser)
				.getFile(loggedUser);

		// The temporary copy, not the stored document, receives the signature, so a preview leaves
		// the document's file as it was.
		File tmpFile = FileManagerFactory.getDefaultEngine().createTmpFile("previewsignature", "pdf");
		FileUtils.copyFile(file, tmpFile);
		addImageService.add(tmpFile, ImageIO.read(signatureFile), page,
				new OffSet(x, y));

		return tmpFile;
	}

	/**
	 * This method never returns normally, so each failed check stops getDownloadFile at the point
	 * where it is called.
	 */
	public void throwError(String message, HttpServletRequest request) throws Exception {
		// for ajax, adds error in case needs parsing
		request.setAttribute("errorDescription", message);

		throw new RuntimeException("Error occured while previewing pdf: " + message);
	}
}
