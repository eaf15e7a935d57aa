/*
 * Puts the mailbox menu items from the shared option table on the request as "folders" and
 * forwards to "sucesso" so the view can render them.
 */
package com.ixberex.ipdms.comum.action.mail;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MailboxAction extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		request.setAttribute("folders", MailBoxOptions.getInstance().getOptions());
		
		return mapping.findForward("sucesso");
	}
	
	
	
}
