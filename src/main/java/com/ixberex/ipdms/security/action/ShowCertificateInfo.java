/*
 * Loads a SoLog by the numeric "id" request parameter and, when it holds certificate information,
 * places it under "userCertificate" and forwards to "sucesso". A non-positive id raises
 * IllegalArgumentException, and a missing record or missing certificate raises
 * NullPointerException.
 */
package com.ixberex.ipdms.security.action;

import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowCertificateInfo extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// NumberUtils.toInt returns 0 for a missing or non-numeric parameter, so "abc" or an
		// absent id is rejected by the check below.
		int id = NumberUtils.toInt(request.getParameter("id"));

		if (id <= 0) {
			throw new IllegalArgumentException("Id para os dados da tabela Certificate Info é inválido (tem que ser um numero maior a 0)");
		}
		
		SoLog soLog = RepositoryFactory.getSoLogRepository().get(id);
		
		if(soLog != null && soLog.getCertificateInfo() != null) {
			request.setAttribute("userCertificate", soLog.getCertificateInfo());
			return mapping.findForward("sucesso");
		} else {
			throw new NullPointerException("Informação sobre o certificado com o id " + id + " não foi encontrada");
		}

	}

}
