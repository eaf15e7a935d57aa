/*
 * Routes entry into the templates module. When the mapping names a request parameter, the value of
 * that parameter picks the forward of the same name, e.g. parameter "view" with view=edit selects
 * the "edit" forward. The "default" forward is used when the mapping has no parameter or no
 * forward matches.
 */
package com.ixberex.ipdms.modules.templates.action;

import com.ixberex.ipdms.security.annotation.SecureModule;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

@SecureModule(moduleQName = "templates")
public class ShowTemplateModuleAction extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		ActionForward forward = null;
		if (StringUtils.isNotEmpty(mapping.getParameter())) {
			forward = mapping.findForward(request.getParameter(mapping.getParameter()));
		}

		return forward != null ? forward : mapping.findForward("default");
	}
}
