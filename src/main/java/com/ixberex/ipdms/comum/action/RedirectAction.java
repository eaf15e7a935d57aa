/*
 * Picks a Struts forward from a request parameter. The mapping's parameter attribute names the
 * request parameter, and that parameter's value names the forward; if there is no match, the
 * "default" forward is used.
 */
package com.ixberex.ipdms.comum.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RedirectAction extends Action {

	@Override
	public ActionForward execute(final ActionMapping mapping, final ActionForm form, final HttpServletRequest req, final HttpServletResponse resp) throws Exception {
		ActionForward forward = null;

		if (StringUtils.isNotEmpty(mapping.getParameter())) {
			forward = mapping.findForward(req.getParameter(mapping.getParameter()));
		}

		// Falls back to "default" in three cases: the mapping has no parameter, the request lacks
		// that parameter, or its value names no forward.
		return forward != null ? forward : mapping.findForward("default");
	}

}
