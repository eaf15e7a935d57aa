/*
 * Loads one SoConhecimento by the id parameter, puts it and the id on the request, and records
 * this page in the navigation history before forwarding to sucesso.
 */
package com.ixberex.ipdms.comum.action.search;

import com.ixberex.ipdms.comum.action.util.NavigationHistory;
import com.ixberex.ipdms.domain.entity.SoConhecimento;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class VisualizaProcessoAction extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		// NumberUtils.toLong turns a missing or non-numeric id into 0, and the lookup then runs
		// with that value.
		long nr = NumberUtils.toLong(request.getParameter("id"));	
		SoConhecimento soc = RepositoryFactory.getSoConhecimentoRepository().get(nr);
		request.setAttribute("SoProcesso", soc);
		request.setAttribute("id", nr);
		
		NavigationHistory.setUrlAnterior(request, "id=" + nr);
		
		return mapping.findForward("sucesso");
	}
}
