/*
 * Closes or suspends several online services in one request: the comma-separated soIds parameter
 * is split and each id is passed, with the shared opcao and motivo, to the inherited
 * processServicoOnline, then the homepage forward is returned.
 */
package com.ixberex.ipdms.tramitacao.action.multiple;

import com.ixberex.ipdms.tramitacao.action.EncerrarSuspenderAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MultipleEncerrarSuspenderAction extends EncerrarSuspenderAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		String motivo = request.getParameter("motivo");
		String opcao = request.getParameter("opcao");

		String[] soIds = org.apache.commons.lang.StringUtils.split(request.getParameter("soIds"),",");

		for (String id : soIds) {
			// NumberUtils.toInt turns an id that does not parse into 0.
			processServicoOnline(NumberUtils.toInt(id),opcao,motivo);
		}

		return mapping.findForward("homepage");
	}

}
