/*
 * Endpoints that certify a document for the logged-in colaborador with the certificate held in the
 * session, and that show a document's certification details. Both read the document id from the
 * ncDocumento parameter. One CertifyDocumentoService, built on the documento repository when the
 * action is created, serves both.
 */
package com.ixberex.ipdms.comum.document.action;

import com.ixberex.ipdms.comum.action.JSonDispatchAction;
import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.domain.entity.CertificateInfo;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.exception.ContentNotFoundException;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.services.domain.documento.CertifyDocumentoService;
import com.ixberex.ipdms.utils.SessionUtils;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CertifyDocumentoAction extends JSonDispatchAction {

	private CertifyDocumentoService certifyService;

	public CertifyDocumentoAction() {
		certifyService = new CertifyDocumentoService(RepositoryFactory.getDocumentoRepository());
	}

	public ActionForward certify(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// documentId is always echoed back. error=true marks either a missing certificate or
		// missing content, and nocertificatefound is added only for the first case.
		Map<String, String> jsonResult = new HashMap<String, String>();
		int documentoId = getNcDocumentoFromRequest(request);
		jsonResult.put("documentId", String.valueOf(documentoId));

		if (!SessionUtils.isCertificatePresentInSession(request)) {
			jsonResult.put("nocertificatefound", "true");
			jsonResult.put("error", "true");
		} else {
			try {
				certifyService.certify(documentoId, IpdmsSessionContext.getLoggedColaboradorInfo(), SessionUtils.getCertificateFromSession(request));
			} catch (ContentNotFoundException e) {
				jsonResult.put("error", "true");
			}
		}

		return returnJSONResponse(response, jsonResult);
	}

	public ActionForward showCertifiedInfo(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		int documentoId = getNcDocumentoFromRequest(request);
		CertificateInfo info = certifyService.getCertifiedInfo(documentoId);
		// The details are exposed as the certificateInfo request attribute for the show-info
		// forward.
		request.setAttribute("certificateInfo", info);
		return mapping.findForward("show-info");
	}

	private int getNcDocumentoFromRequest(HttpServletRequest request) {
		String documentoIdStr = request.getParameter("ncDocumento");

		// A missing or empty parameter raises NullableFieldFromRequestException. A non-numeric
		// value such as "abc" is not rejected; NumberUtils.toInt parses it as 0.
		if (StringUtils.isEmpty(documentoIdStr)) {
			throw new NullableFieldFromRequestException("ncDocumento");
		}
		return NumberUtils.toInt(documentoIdStr);
	}

}
