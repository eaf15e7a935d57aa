/*
 * Removes the current user's mailbox entry for the message number in the "numero" parameter, then
 * forwards to "sucesso" whether or not anything was deleted.
 */
package com.ixberex.ipdms.comum.action.mail;

import com.ixberex.ipdms.domain.entity.Mailbox;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MailboxCancelAction extends Action {
	
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		
		// A missing or non-numeric parameter becomes 0 rather than failing.
		int numeroMensagem = NumberUtils.toInt(request.getParameter("numero"));
		List<Mailbox> mailboxes = RepositoryFactory.getMailboxRepository()
				.getByNumeroMensagemAndUtilizador(numeroMensagem, IpdmsSessionContext.getCurrentUser().getCodUtilizador());
		
		// Only the first matching entry is removed; a null or empty result deletes nothing.
		if (mailboxes != null && mailboxes.size() > 0) {
			RepositoryFactory.getMailboxRepository().delete(mailboxes.get(0));
		}
		
		return mapping.findForward("sucesso");
	}
	
}
