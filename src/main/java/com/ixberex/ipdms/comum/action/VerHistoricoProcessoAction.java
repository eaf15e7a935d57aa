/*
 * Loads the online service named by the "numconteudo" request parameter. It places that service
 * and its history entries in the request, then forwards to "sucesso" to render them.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.domain.ServicoOnlineHelper;
import com.ixberex.ipdms.domain.entity.ServicoOnline;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class VerHistoricoProcessoAction extends Action {
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		ServicoOnline servicoOnline = ServicoOnlineHelper.getFromRequest(request, "numconteudo");
		request.setAttribute("servicoOnline", servicoOnline);
		request.setAttribute("historyEntries", ServicoOnlineHelper.getHistorico(servicoOnline));

		return mapping.findForward("sucesso");
	}

}
