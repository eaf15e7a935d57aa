package com.ixberex.ipdms.comum.document.action;

import com.ixberex.ipdms.domain.business.documento.PreviewDocumento;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.integration.spring.web.SpringDownloadAction;
import com.ixberex.ipdms.utils.ResponseUtils;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * <p><b>Tipo:</b> Action Class</p>
 * <p><b>Descrição:</b> Action cuja
 * resposta é feita através do serviço {@link PreviewDocumento}.</p>
 */
public class GetPreviewImageAction extends SpringDownloadAction {

	private PreviewDocumento previewDocumentoService;

	/**
	 * Inicializa o componente {@link PreviewDocumento} injectado através
	 * do Spring.
	 */
	@Override
	protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
		previewDocumentoService = (PreviewDocumento) beanHelper.getBeanByName("previewDocumento");
	}

	/**
	 * Método que define a resposta a ser enviada para o cliente.
	 *
	 * @see org.apache.struts.actions.DownloadAction#getStreamInfo(
	 * org.apache.struts.action.ActionMapping,
	 * org.apache.struts.action.ActionForm,
	 * javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	protected StreamInfo getStreamInfo(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String previewFilename = request.getParameter("previewFilename");

		// getName strips any directory part, so "a/b/c.png" is looked up as "c.png". A missing
		// parameter passes null to the service.
		File previewFile = previewDocumentoService.getPreviewFile(FilenameUtils.getName(previewFilename));

		// The download name comes from the resolved file, not from the raw parameter.
		ResponseUtils.setDownloadedFileName(response, previewFile.getName());

		// The content type is taken from the file itself rather than from the request.
		return new FileStreamInfo(ResponseUtils.getContentType(previewFile), previewFile);
	}
}
