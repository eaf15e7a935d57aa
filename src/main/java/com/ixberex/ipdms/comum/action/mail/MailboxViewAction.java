/*
 * Shows one message to the current user. It loads the message content by the number in "numero"
 * and puts its title, body, number and send time on the request. When the user has a mailbox entry
 * for it, an unread entry is moved to the read folder, and the sender's name and any linked
 * process are added.
 */
package com.ixberex.ipdms.comum.action.mail;

import com.ixberex.ipdms.domain.entity.Mailbox;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.sql.Timestamp;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MailboxViewAction extends Action {
	
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		String s = request.getParameter("numero");
		// keep only the text between the first '>' and the following '<', if present
		s = s.indexOf(">") >= 0? s.substring(1 + s.indexOf(">")) : s;
		// For "<b>42</b>" the first step leaves "42</b>" and this one "42"; a plain "42" passes
		// through unchanged.
		s = s.indexOf("<") >= 0? s.substring(0, s.indexOf("<")) : s;
		int numeroMensagem = NumberUtils.toInt(s);

		Conteudo conteudo = RepositoryFactory.getConteudoRepository().getConteudoActivo(numeroMensagem);
		request.setAttribute("titulo", conteudo.getTitulo());
		request.setAttribute("corpo", conteudo.getDescricaoComprida());
		request.setAttribute("numero", String.valueOf(numeroMensagem));
		
		// Timestamp text has the form yyyy-mm-dd hh:mm:ss.fffffffff.
		request.setAttribute("dataenvio", String.valueOf(new Timestamp(conteudo.getDataEmissao().getTime())));
		
		List<Mailbox> mailboxentrys = RepositoryFactory.getMailboxRepository().getByNumeroMensagemAndUtilizador(numeroMensagem, IpdmsSessionContext.getCurrentUser().getCodUtilizador());
		if (mailboxentrys != null && mailboxentrys.size() > 0) {
			Mailbox mailbox = mailboxentrys.get(0);
			
			// The folder is part of the key, so moving from "LE" to "LI" is done as a delete
			// followed by a save under the new key.
			if ("LE".equals(mailbox.getId().getFolder())) {
				RepositoryFactory.getMailboxRepository().delete(mailbox);
				// a key of its own: the deleted row keeps the key it is deleted by
				mailbox.setId(new Mailbox.Id(numeroMensagem, mailbox.getId().getCodUtilizador(), "LI"));
				RepositoryFactory.getMailboxRepository().save(mailbox);
			}
			
			// The sender is stored as a content number and shown by its title.
			Conteudo emissor = RepositoryFactory.getConteudoRepository().getConteudoActivo(mailbox.getEmissor());
			request.setAttribute("from", emissor.getTitulo());
			
			if (mailbox.getProcesso() != null) {
				request.setAttribute("processo", mailbox.getProcesso());
			}
		}
		
		
		return mapping.findForward("sucesso");
	}
	
}
