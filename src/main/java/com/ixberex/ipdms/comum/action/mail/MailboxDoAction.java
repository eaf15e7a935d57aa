/*
 * Dispatches a mailbox menu choice: the label sent in "list" is mapped to its code, folder codes
 * load the user's messages for that folder, and the new-message code opens the compose view.
 */
package com.ixberex.ipdms.comum.action.mail;

import com.ixberex.ipdms.domain.entity.Mailbox;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MailboxDoAction extends Action {
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse resp)
			throws Exception {
		
		String action = MailBoxOptions.getInstance().getAction(req.getParameter("list"));
		// An unknown or missing label leaves the mailbox and goes to the homepage.
		if (action == null) return new ActionForward("/homepage.do2");
		
		if (action.startsWith("L")) {
			// The code itself, such as "LE", is passed as the folder name.
			List<Mailbox> mailboxes = RepositoryFactory.getMailboxRepository().getByUtilizadorAndFolder(IpdmsSessionContext.getCurrentUser().getCodUtilizador(), action);
			req.setAttribute("mensagens", mailboxes);
			return mapping.findForward("list");
		} else if (action.startsWith("M")) {
			return mapping.findForward("newmail");
		} else {
			// With the current option table every code starts with L or M, so this branch is not
			// reached.
			return mapping.findForward("list");
		}
	}

}
