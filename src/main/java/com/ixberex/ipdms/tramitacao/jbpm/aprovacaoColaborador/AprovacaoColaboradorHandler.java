/*
 * Workflow action that approves a collaborator. It loads the approval from the process key, marks
 * the latest stored version of its collaborator as valid, saves it as the logged-in user, and then
 * emails the approval notice.
 */
package com.ixberex.ipdms.tramitacao.jbpm.aprovacaoColaborador;

import com.ixberex.guichetelectronico.domain.entity.SOAprovacaoCol;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.workflow.handler.action.IActionHandlerContext;

import javax.mail.MessagingException;

public class AprovacaoColaboradorHandler extends AbstractAprovacaoColaboradorHandler{



	private static final long serialVersionUID = -6081783642671112756L;

	@Override
	public void execute(IActionHandlerContext context, String params) {
		SOAprovacaoCol aprovacao = getAprovacao(context);
		
		// Reloads the latest version by content number instead of using the collaborator attached
		// to the approval, so the flag is set on the current version.
		ColaboradorInfo colaborador = RepositoryFactory.getColaboradorRepository().getLatest(
				aprovacao.getColaborador().getNumeroConteudo());
		colaborador.setValido(Boolean.TRUE);
		RepositoryFactory.getColaboradorRepository().saveLegacy(colaborador, 
					SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged());

		// The mail is sent after the save. A MessagingException is rethrown as the unchecked
		// AprovacaoMailNotSentException, since execute declares no checked exceptions.
		try {
			sendEmail(aprovacao, 
					getFromResource("ipdms.guichet.aprovacaoregisto.aprovado.subject"), 
					getFromResource("ipdms.guichet.aprovacaoregisto.aprovado.mensagem"));
		} catch (MessagingException e) {
			throw new AprovacaoMailNotSentException();
		}
	}

}
