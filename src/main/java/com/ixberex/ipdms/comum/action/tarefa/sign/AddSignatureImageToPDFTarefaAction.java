/*
 * Struts action that stamps the logged user's signature image onto the PDF documents of a
 * ServicoOnline. prepare checks that the user has a signature file, fills the
 * AddSignatureImageBean with one entry per PDF document, and forwards to ok. save then reads the
 * image once; for each checked entry it applies the image to a temporary copy of the document file
 * and stores that copy against the document's latest version. The signed documents are exposed in
 * the signedDocuments request attribute.
 */
package com.ixberex.ipdms.comum.action.tarefa.sign;

import com.ixberex.ipdms.comum.action.TarefasBaseAction;
import com.ixberex.ipdms.domain.ServicoOnlineHelper;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.integration.bdo.AddImageToPDFImpl;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.io.file.manager.IFileManager;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.pdf.AddImageToPDF;
import com.ixberex.ipdms.utils.pdf.PDFFile;
import com.ixberex.ipdms.utils.pdf.offset.OffSet;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddSignatureImageToPDFTarefaAction extends TarefasBaseAction {

	/**
	 * One AddImageToPDFImpl is created per action instance and reused for every save and every
	 * document.
	 */
	private AddImageToPDF addImageService = new AddImageToPDFImpl();

	@Override
	protected ActionForward prepare(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		ColaboradorInfo loggedUser = getLoggedUser();
		// Without a stored signature image there is nothing to place, so the user is sent to
		// nosignatureavailable before any documents are loaded.
		if (!loggedUser.hasPhysicalFile()) {
			return mapping.findForward("nosignatureavailable");
		}

		ServicoOnline servicoOnline = ServicoOnlineHelper.getFromRequest(request, "numero");
		List<Documento> docs = RepositoryFactory.getDocumentoRepository()
				.getByServicoOnline(servicoOnline);

		AddSignatureImageBean formBean = (AddSignatureImageBean) form;
		// initialize must run before addDocument, because it creates or empties the list the
		// documents are appended to.
		formBean.initialize();
		// populate the form
		for (Documento documento : docs) {
			// Non-PDF documents are skipped here because DocumentToSignWrapper.valueOf throws for
			// any extension that is not PDF.
			if (PDFFile.isPDFExtension(documento.getExtensao())) {
				formBean.addDocument(documento);
			}
		}

		return mapping.findForward("ok");
	}

	public ActionForward save(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		AddSignatureImageBean formBean = (AddSignatureImageBean) form;

		File signatureFile = FileManagerFactory.get(getLoggedUser()).getFile(getLoggedUser());
		// The image is decoded once and reused for every selected document.
		BufferedImage signatureImage = ImageIO.read(signatureFile);

		// signature is applied on a copy of the document's file
		List<Documento> signedDocuments = new ArrayList<Documento>();
		for (DocumentToSignWrapper docWrapper : formBean.getDocuments()) {
			if (docWrapper.isSign()) {
				IFileManager docFileManager = FileManagerFactory.get(docWrapper.getDocumento());
				File originalFile = docFileManager.getFile(docWrapper.getDocumento());
				// The temporary file is created through the document's own file manager, reusing
				// the original file's name.
				File tmpFile = docFileManager.createTmpFile(originalFile.getName());

				// do copy 
				FileUtils.copyFile(originalFile, tmpFile);

				// apply signature image on the TMP file
				addImageService.add(tmpFile, signatureImage, NumberUtils.toInt(docWrapper.getPage()), new OffSet(NumberUtils.toInt(docWrapper.getX()), NumberUtils.toInt(docWrapper.getY())));

				// save TMP file for the latest version of the document
				Documento documento = RepositoryFactory.getDocumentoRepository().getLatest(docWrapper.getDocumento().getNumeroConteudo());
				// The copy is saved against the document fetched again by numeroConteudo, not
				// against the wrapper's instance, so it is attached to whichever version is latest
				// at save time.
				docFileManager.save(documento, tmpFile);
				signedDocuments.add(documento);
			}
		}

		request.setAttribute("signedDocuments", signedDocuments);
		return mapping.findForward("ok");
	}
}
