/*
 * Struts dispatch action that shows a form for an item given by the id parameter and then applies
 * it through DarConhecimentoUtil. prepare, also reached when no method is named, records the id in
 * the navigation history and passes it on to the show view; darConhecimento runs the util and then
 * redirects back to the urlAnterior parameter, falling back to the site root.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.comum.action.util.DarConhecimentoUtil;
import com.ixberex.ipdms.comum.action.util.NavigationHistory;
import com.ixberex.ipdms.comum.formbean.DarConhecimentoForm;
import com.ixberex.ipdms.integration.spring.web.SpringDispatchAction;
import com.ixberex.ipdms.utils.RequestUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionRedirect;

public class DarConhecimentoAction extends SpringDispatchAction {

	@Override
	protected ActionForward unspecified(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		return prepare(mapping, form, request, response);
	}
	
	public ActionForward prepare(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// A missing or non-numeric id becomes 0, so the history then records "id=0" while the raw
		// parameter is still persisted as given.
		long id = NumberUtils.toLong(request.getParameter("id"));

		NavigationHistory.setUrlAnterior(request, "id=" + id);

		RequestUtils.persistParameterInRequestAttribute(request, "id");

		return mapping.findForward("show");
	}

	public ActionForward darConhecimento(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String id = request.getParameter("id");
		
		// The raw id string is passed on, not the parsed number used by prepare.
		DarConhecimentoUtil.getInstance().executeDarConhechimento((DarConhecimentoForm)form, id, request);
		
		// TODO VERIFICAR SE A VARIAVEL urlAnterior ESTA SENDO SETADA
		String urlAnterior = request.getParameter("urlAnterior");
		// an address of another site (with a scheme, or starting with "//") is not followed
		if (urlAnterior == null || urlAnterior.startsWith("//") || urlAnterior.matches("(?s)^[a-zA-Z][a-zA-Z0-9+.\\-]*:.*")) {
			urlAnterior = "/";
		}
		return new ActionRedirect(urlAnterior);
	}

}
