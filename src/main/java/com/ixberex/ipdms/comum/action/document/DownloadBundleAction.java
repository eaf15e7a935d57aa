/*
 * Builds a downloadable bundle file from the documents ticked on the page. The inherited download
 * flow calls getDownloadFile, which collects the latest version of each selected document. The
 * bundle service then exports them for the logged-in user.
 */
package com.ixberex.ipdms.comum.action.document;

import com.ixberex.ipdms.comum.action.DownloadAction;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.persistence.repository.IDocumentoRepository;
import com.ixberex.ipdms.services.document.DocumentsAsBundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class DownloadBundleAction extends DownloadAction {

	private DocumentsAsBundle service;
	private IDocumentoRepository repository;

	@Override
	protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
		super.initializeSpringBeans(beanHelper);

		// The beans are looked up once during Spring initialisation, after the superclass has set
		// up its own beans.
		service = (DocumentsAsBundle) beanHelper.getUniqueBeanByType(DocumentsAsBundle.class);
		repository = (IDocumentoRepository) beanHelper.getBeanByName("documentoRepository");
	}

	@Override
	protected File getDownloadFile(HttpServletRequest request, HttpServletResponse response) throws Exception {
		List<Documento> documentosSelected = getListOfDocumentosSelected(request);
		// An empty selection fails before the bundle service is called.
		if (documentosSelected.isEmpty())
			throw new IllegalArgumentException("No documents selected for export bundle");
		return service.exportToBundle(documentosSelected, getLoggedUser());
	}

	/**
	 * A parameter counts when its name contains "export" anywhere and its value is exactly
	 * "checked". The text after the first "_" is the document number. Example: "export_42=checked"
	 * loads the latest document 42; a non-numeric suffix turns into 0.
	 */
	private List<Documento> getListOfDocumentosSelected(HttpServletRequest request) {
		List<Documento> documentos = new ArrayList<Documento>();
		Enumeration<String> parameters = request.getParameterNames();
		while (parameters.hasMoreElements()) {
			String requestParameterName = parameters.nextElement();
			if (StringUtils.indexOf(requestParameterName, "export") != -1) {
				if ("checked".equals(request.getParameter(requestParameterName))) {
					String ncDocumento = StringUtils.substringAfter(requestParameterName, "_");
					Documento doc = repository.getLatest(NumberUtils.toInt(ncDocumento));
					documentos.add(doc);
				}
			}
		}
		return documentos;
	}
}
