/*
 * Deletes one entity by the id request parameter, then forwards to "ok" and passes the window
 * parameter back as an attribute. The request is refused outright on an interop receiver node.
 */
package com.ixberex.ipdms.modules.entidade.action;

import com.ixberex.ipdms.comum.exception.ConfigurationException;
import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.utils.InteropRoleHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteEntidadeAction extends EntidadeAction {

	public DeleteEntidadeAction(){
		super();
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response) throws Exception {

		if (InteropRoleHelper.isReceiver()) {
			throw new ConfigurationException(
				"This system is configured to be Interop Receiver. Cannot delete entidade objects! Check configentry property IPDMS_INTEROP_RECEIVER_NODE");
		}

		// toLong yields 0 for missing or non-numeric ids, so the check below covers absent,
		// malformed and literal 0 alike, e.g. "abc" → 0 → exception.
		long id = NumberUtils.toLong(request.getParameter("id"));

		if (id == 0) {
			throw new NullableFieldFromRequestException("id");
		}

		entidadeRepository.delete(id);

		request.setAttribute("window", request.getParameter("window"));

		return mapping.findForward("ok");
	}

}
