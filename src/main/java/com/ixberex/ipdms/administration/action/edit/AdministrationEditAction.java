/*
 * Base Struts action that fills a form for editing or creating a record. execute runs the parent
 * action, reads a "numero" key, then calls the subclass's fillActionForm for a non-zero key or the
 * create hook otherwise, and returns getActionForward's result.
 */
package com.ixberex.ipdms.administration.action.edit;

import com.ixberex.ipdms.administration.action.AdministrationAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class AdministrationEditAction extends AdministrationAction {

	public AdministrationEditAction() {
		super();
	}

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		super.execute(mapping, form, request, response);

		String numeroRequest = request.getParameter("numero");
		// A non-empty parameter wins; the request attribute is used only as a fallback.
		if (StringUtils.isEmpty(numeroRequest) && request.getAttribute("numero") != null) {
			numeroRequest = request.getAttribute("numero").toString();
		}

		// Missing or unparsable text, such as "abc", becomes 0 and so selects the create path.
		int id = NumberUtils.toInt(numeroRequest);

		if (id != 0) {
			fillActionForm(form, id);
		} else {
			fillActionFormToCreate(form, request);
		}

		return getActionForward(mapping, request);
	}

	protected abstract void fillActionForm(ActionForm form, int id) throws Exception;

	protected void fillActionFormToCreate(ActionForm form, HttpServletRequest request) {
		// do nothing
	}

	protected ActionForward getActionForward(ActionMapping mapping, HttpServletRequest request) {
		return mapping.findForward("sucesso");
	}

}
