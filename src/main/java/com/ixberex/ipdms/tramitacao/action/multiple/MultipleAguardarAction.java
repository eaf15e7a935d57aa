/*
 * Applies the inherited aguardar processing, with the same motivo, to each id in the
 * comma-separated soIds parameter, then forwards to homepage. StringUtils.split drops empty
 * tokens, and NumberUtils.toInt turns a non-numeric id into 0.
 */
package com.ixberex.ipdms.tramitacao.action.multiple;

import com.ixberex.ipdms.tramitacao.action.AguardarAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action applying aguardar, with the given motivo, to several servicos online
 * at once.
 * 
 * 
 */
public class MultipleAguardarAction extends AguardarAction {
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String[] soIds = StringUtils.split(request.getParameter("soIds"), ",");
		String motivo = request.getParameter("motivo");
		for (String id : soIds) {
			processServicoOnline(NumberUtils.toInt(id), motivo);
		}
		return mapping.findForward("homepage");
	}
}
