/*
 * Builds a preview of one page of a document and forwards to an "image" or a "document" view,
 * placing the PreviewResult in the "previewResult" request attribute. The source is either a
 * temporary PDF named in the request, or the latest version of a stored document chosen by
 * idDocumento. For email files the service returns one preview per part; the first one is shown,
 * and the full list is written to the request as "name:file;name:file". A later request can send
 * that list back with isEmail set, and processTmpEmailFile rebuilds it. Both services are injected
 * in initializeSpringBeans and must be set before execute runs.
 */
package com.ixberex.ipdms.comum.document.action;

import com.ixberex.ipdms.domain.business.documento.PreviewDocumento;
import com.ixberex.ipdms.domain.business.documento.PreviewResult;
import com.ixberex.ipdms.domain.business.exception.DocumentConversionException;
import com.ixberex.ipdms.domain.business.exception.IllegalPageException;
import com.ixberex.ipdms.domain.business.pdf.ImageResolution;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.io.email.util.EmailUtil;
import com.ixberex.ipdms.persistence.repository.IDocumentoRepository;
import com.ixberex.ipdms.utils.RequestUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p><b>Tipo:</b> Action Class</p>
 * <p><b>Descrição:</b> Action cuja
 * resposta é feita através do serviço {@link PreviewDocumento}.</p>
 */
public class PreviewDocumentAction extends SpringAction {

	/**
	 * These names are used both as request parameters read here and as request attributes handed
	 * to the views.
	 */
	private static final String	PAGE_KEY			= "page";
	private static final String	PDFFILE_KEY			= "tmpPdfFile";
	private static final String	IDDOCUMENTO_KEY		= "idDocumento";
	private static final String	RESOLUTION_KEY		= "resolution";
	private static final String	RESIZE_KEY			= "resize";
	private static final String	EMAILFILES_KEY		= "emailFiles";
	private static final String	EMAILFILENAMES_KEY	= "emailFileNames";
	private static final String	ISEMAIL_KEY			= "isEmail";
	private static final String	HAVEATTACHMENTS_KEY	= "haveAttachs";
	private static final String	CURRENT_DOCUMENT_KEY	= "currentDocument";
	private static final String	AJAX_KEY			= "ajax";


	/**
	 * Assigned only in initializeSpringBeans from the "documentoRepository" bean.
	 */
	private IDocumentoRepository	repository;
	private PreviewDocumento		previewDocumentoService;

	/**
	 * Inicializa os componentes {@link PreviewDocumento} e {@link IDocumentoRepository}
	 * injectados através do Spring.
	 */
	@Override
	protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
		previewDocumentoService = (PreviewDocumento) beanHelper.getBeanByName("previewDocumento");
		repository = (IDocumentoRepository) beanHelper.getBeanByName("documentoRepository");
	}

	/**
	 * Método que define a resposta a ser enviada para o cliente.
	 *
	 * @see com.ixberex.ipdms.integration.spring.web.SpringAction#execute(
	 * org.apache.struts.action.ActionMapping,
	 * org.apache.struts.action.ActionForm,
	 * javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws DocumentConversionException, IllegalPageException, IOException {

		// A missing or non-numeric page becomes 0 and is passed to the preview service unchanged.
		int page = NumberUtils.toInt(request.getParameter(PAGE_KEY));
		String tmpPdfFilename = request.getParameter(PDFFILE_KEY);

		// Without a resolution parameter the preview is LOW; a value that matches no
		// ImageResolution constant makes valueOf throw an IllegalArgumentException.
		ImageResolution resolution = ImageResolution.LOW;
		if(StringUtils.isNotEmpty(request.getParameter(RESOLUTION_KEY))) {
			resolution = ImageResolution.valueOf(request.getParameter(RESOLUTION_KEY));
		}

		PreviewResult result = null;
		// A temporary PDF name takes precedence; idDocumento is read only when tmpPdfFile is
		// absent or empty.
		if(StringUtils.isNotEmpty(tmpPdfFilename)) {
			// FilenameUtils.getName keeps only the last path segment, for example "dir/x/a.pdf"
			// becomes "a.pdf", so the service resolves only a bare file name.
			result = getPreviewDocumentoService().preview(getPreviewDocumentoService().getPreviewFile(FilenameUtils.getName(tmpPdfFilename)), page, resolution);

			// BooleanUtils.toBoolean treats "true", "on" and "yes" (any case) as true; any other
			// value or no value is false.
			boolean isEmail = BooleanUtils.toBoolean(request.getParameter(ISEMAIL_KEY));
			if(isEmail) {
				processTmpEmailFile(request);
				request.setAttribute(CURRENT_DOCUMENT_KEY, tmpPdfFilename);
			}
		} else {
			// A missing idDocumento gives 0, and the result of getLatest is used without a null
			// check.
			int ncDocumento = NumberUtils.toInt(request.getParameter(IDDOCUMENTO_KEY));
			Documento documento = getRepository().getLatest(ncDocumento);
			if(EmailUtil.isEmailFile(documento.getExtensao())) {
				List<PreviewResult> previews = getPreviewDocumentoService().previewEmail(documento, page, resolution);
				// The list must be non-empty; its first entry is the one shown.
				result = previews.get(0);
				// The temporary PDF's name is exposed so the view can send it back later as
				// tmpPdfFile.
				request.setAttribute(CURRENT_DOCUMENT_KEY, result.getTmpPdf().getName());
				setEmailParametersIntoRequest(request, previews);
			} else {
				result = previewDocumentoService.preview(documento, page, resolution);
			}
		}

		// Copies these parameters into request attributes so the forwarded view still sees the
		// caller's resolution, resize and ajax choices.
		RequestUtils.persistParameterInRequestAttribute(request, RESOLUTION_KEY);
		RequestUtils.persistParameterInRequestAttribute(request, RESIZE_KEY);
		RequestUtils.persistParameterInRequestAttribute(request, AJAX_KEY);

		request.setAttribute("previewResult", result);

		// The view is chosen by the result's isImageFile flag.
		return mapping.findForward(result.isImageFile() ? "image" : "document");
	}

	private void processTmpEmailFile(HttpServletRequest request) throws IOException {
		RequestUtils.persistParameterInRequestAttribute(request, ISEMAIL_KEY);
		RequestUtils.persistParameterInRequestAttribute(request, HAVEATTACHMENTS_KEY);
		RequestUtils.persistParameterInRequestAttribute(request, EMAILFILENAMES_KEY);

		// Expects entries of the form "name:file" separated by ';'; for example
		// "corpo:a.pdf;anexo:b.pdf" rebuilds two previews named "corpo" and "anexo".
		String files = request.getParameter(EMAILFILENAMES_KEY);
		if(StringUtils.isNotEmpty(files)) {
			String[] fichs = files.split(";");
			File previewFile;
			PreviewResult pr;
			List<PreviewResult> previews = new ArrayList<PreviewResult>();
			for (String fich : fichs) {
				// Only the first two colon-separated parts are used; each file part is reduced to
				// its base name before it is resolved.
				String[] fls = fich.split(":");
				previewFile = getPreviewDocumentoService().getPreviewFile(FilenameUtils.getName(fls[1]));
				// These rebuilt results carry only the preview file and a name; the other values
				// are null and zero.
				pr = new PreviewResult(previewFile, null, 0, 0);
				pr.setName(fls[0]);
				previews.add(pr);
			}

			request.setAttribute(EMAILFILES_KEY, previews);
		}
	}

	/**
	 * Coloca no request os atributos de email, incluindo a lista "nome:ficheiro" separada por ';'.
	 *
	 * @param request
	 * @param previews
	 */
	private void setEmailParametersIntoRequest(HttpServletRequest request, List<PreviewResult> previews) {
		request.setAttribute(ISEMAIL_KEY, true);
		// Attachments are reported when there is more than one preview, meaning anything besides
		// the first entry.
		request.setAttribute(HAVEATTACHMENTS_KEY, previews.size() > 1);
		request.setAttribute(EMAILFILES_KEY, previews);
		StringBuilder str = new StringBuilder();
		for (PreviewResult preview : previews) {
			// Each entry ends with ';'; for example two previews give "msg:t1.pdf;att:t2.pdf;".
			str.append(preview.getName() + ":" + preview.getTmpPdf().getName() + ";");
		}

		String fls = str.toString();
		// The trailing ';' is cut only when something was appended, so an empty list leaves
		// emailFileNames unset instead of calling substring with -1.
		if(StringUtils.isNotBlank(fls)) {
			request.setAttribute(EMAILFILENAMES_KEY, fls.substring(0, fls.length() - 1));
		}
	}

	private IDocumentoRepository getRepository() {
		return repository;
	}

	private PreviewDocumento getPreviewDocumentoService() {
		return previewDocumentoService;
	}
}
