/*
 * Workflow action that rejects a collaborator. It marks the approval's collaborator invalid and
 * saves it, then finds the approval's single open online-service log. It reads a rejection reason
 * from the dynamic form tied to that log and emails the collaborator an HTML message built around
 * that reason. A mail failure surfaces as AprovacaoMailNotSentException.
 */
package com.ixberex.ipdms.tramitacao.jbpm.aprovacaoColaborador;

import com.ixberex.guichetelectronico.domain.entity.SOAprovacaoCol;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.workflow.handler.action.IActionHandlerContext;

import java.util.Set;

import javax.mail.MessagingException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringEscapeUtils;

public class RejeitarColaboradorHandler extends AbstractAprovacaoColaboradorHandler{

	private static final long serialVersionUID = -6081783642671112756L;

	@Override
	public void execute(IActionHandlerContext context, String params) {
		SOAprovacaoCol aprovacao = getAprovacao(context);
		
		// Unlike the approval handler, this changes and saves the collaborator object held by the
		// approval directly.
		aprovacao.getColaborador().setValido(Boolean.FALSE);
		RepositoryFactory.getColaboradorRepository().saveLegacy(aprovacao.getColaborador(), 
				SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).
					getCurrentUserLogged());

		// Exactly one open log entry is required. None, several or a null set abort before any
		// mail is sent, though the save above has already run.
		Set<SoLog> openSoLogs = getAprovacao(context).getOpennedLogEntries(); 
		if(openSoLogs == null || openSoLogs.size() != 1){
			throw new IllegalAccessError("O ServicoOnline " + openSoLogs 
					+ " deveria apenas ter um SoLog aberto." +
							" Verifica estado das entradas na tabela SoLog");
		}
		SoLog soLog = openSoLogs.iterator().next();
		// check if dynamic form exists
		String motivo = "Desconhecido";
		IDynamicFormInstance formInstance = RepositoryFactory.getDynamicFormInstanceRepository().getBySoLog(soLog);
		if(formInstance != null && CollectionUtils.isNotEmpty(formInstance.getValues())){
			for (IGenericFieldInstance fieldInstance : formInstance.getValues()) {
				// The first field whose template siglaId is motivo supplies the reason, and later
				// ones are ignored.
				if("motivo".equals(fieldInstance.getFieldTemplate().getSiglaId())){
					motivo = fieldInstance.getValue();
					break;
				}
			}
		}
		
		// send the mail
		try {
			sendEmail(aprovacao, 
					getFromResource("ipdms.guichet.aprovacaoregisto.rejeitado.subject"), 
					getMessage(motivo));
		} catch (MessagingException e) {
			throw new AprovacaoMailNotSentException();
		}
	}
	
	
	private String getMessage(String motivo) {
		String msg = getFromResource("ipdms.guichet.aprovacaoregisto.rejeitado.mensagem.parte1");
		
		// The reason is HTML-escaped and wrapped in its own paragraph between the two resource
		// parts, e.g. A & B becomes <p>A &amp; B.</p>.
		msg += "<p>" + StringEscapeUtils.escapeHtml(motivo) + ".</p>";
		
		msg += getFromResource("ipdms.guichet.aprovacaoregisto.rejeitado.mensagem.parte2"); 
				
		return msg;
	}
	

}
