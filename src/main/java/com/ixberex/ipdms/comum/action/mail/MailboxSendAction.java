package com.ixberex.ipdms.comum.action.mail;

import com.ixberex.ipdms.comum.formbean.ComunicacaoParecerForm;
import com.ixberex.ipdms.domain.entity.Mailbox;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.integration.kcms.util.TipoConteudoFactory;
import com.ixberex.ipdms.persistence.content.ContentManager;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Sends a new message of the internal mailbox: the message is a content (its subject the title,
 * its text the long description) of the type that the setting TC_MENSAGEM names, in the folder
 * LE of each recipient and LV of the sender, who is its emissor.
 */
public class MailboxSendAction extends Action {

	/**
	 * Order matters: author and destination are set before validation so the form checks see them,
	 * and validation runs before anything is stored. On errors nothing is saved and the user
	 * returns to the "newmail" view.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		ComunicacaoParecerForm mensagem = (ComunicacaoParecerForm) form;
		IpdmsSessionContext.IpdmsSessionInfo emissor = IpdmsSessionContext.getCurrentUser();
		// the sender is the user, and the recipients are collaborators (the form's destination "O")
		mensagem.setAutor(emissor.getUser());
		mensagem.setEntidadeDestino("O");

		ActionErrors errors = new ActionErrors();
		mensagem.validate(errors);
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("newmail");
		}

		// The message content is of whatever content type the "TC_MENSAGEM" setting names.
		ContentManager manager = ContentManager.valueOf(TipoConteudoFactory.getInstance().getTipoConteudo("TC_MENSAGEM"));
		Conteudo conteudo = manager.getConteudo();
		conteudo.setTitulo(mensagem.getAssunto());
		conteudo.setDescricaoComprida(mensagem.getMensagem());
		conteudo.setActivado("S");
		RepositoryFactory.getConteudoRepository().saveLegacyConteudo(conteudo, emissor.getCodUtilizador());
		// Read after the save. Every mailbox row below, recipients' and sender's, is keyed on this
		// one number.
		int numero = conteudo.getNumeroConteudo();

		// one row a recipient, however often the list names him
		Set<Integer> destinatarios = new LinkedHashSet<Integer>();
		// split drops empty tokens, so "12;;7;12" gives 12, 7 and 12, and the set then keeps 12
		// and 7. A token that is not a number makes Integer.valueOf throw after the content has
		// been saved.
		for (String destinatario : StringUtils.split(mensagem.getDestinatario(), ";")) {
			destinatarios.add(Integer.valueOf(destinatario));
		}
		for (Integer destinatario : destinatarios) {
			RepositoryFactory.getMailboxRepository().save(
					new Mailbox(new Mailbox.Id(numero, destinatario, "LE"), emissor.getCodUtilizador(), Boolean.FALSE));
		}
		// The sender's copy goes in LV. The folder is part of the key, so this row never collides
		// with an LE row, even when the sender is also a recipient.
		RepositoryFactory.getMailboxRepository().save(
				new Mailbox(new Mailbox.Id(numero, emissor.getCodUtilizador(), "LV"), emissor.getCodUtilizador(), Boolean.FALSE));

		return mapping.findForward("sucesso");
	}

}
