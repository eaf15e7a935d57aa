/*
 * Always answers with the "sucesso" forward. It reads the node id from "parentId", or from "node"
 * when "parentId" is empty, and leaves any rendering to the target of that forward.
 */
package com.ixberex.ipdms.comum.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action para mostrar uma zona com uma rvore ou grelha.
 *
 */
public class ShowGridAction extends Action {
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String nodeId = request.getParameter("parentId");
		if (StringUtils.isEmpty(nodeId))
			nodeId = request.getParameter("node");

		return mapping.findForward("sucesso");
	}
}
