/*
 * Shared base for workflow action handlers that act on a collaborator approval record. Subclasses
 * call getAprovacao to load the record named by the process instance key, and getFromResource to
 * fetch texts from the IPDMS resource bundle. They call sendEmail to mail the collaborator an HTML
 * message. The mail sender and message resources are resolved once per handler instance, when it
 * is constructed.
 */
package com.ixberex.ipdms.tramitacao.jbpm.aprovacaoColaborador;

import com.ixberex.guichetelectronico.domain.entity.SOAprovacaoCol;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.workflow.handler.action.IActionHandler;
import com.ixberex.ipdms.workflow.handler.action.IActionHandlerContext;

import javax.mail.MessagingException;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.util.MessageResources;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;

public abstract class AbstractAprovacaoColaboradorHandler implements IActionHandler {

	private static final long serialVersionUID = 5472279929166281624L;

	private MessageResources messageResources = MessageResources.getMessageResources("resources.IPDMSResources");
	/**
	 * Looked up from the Spring context during construction, so the application context must
	 * already be available when a handler is instantiated.
	 */
	private JavaMailSender mailSender = 
		(JavaMailSender) SpringAppContext.getApplicationContext().getBean("guichetMailSender");

	
	protected SOAprovacaoCol getAprovacao(IActionHandlerContext ctx) {
		String key = ctx.getProcessInstance().getKey();
		// The key is read as number:version, e.g. "12:3" gives content 12 and version 3.
		// NumberUtils.toInt yields 0 for a non-numeric number. A bad version throws
		// NumberFormatException, and a key without a colon throws ArrayIndexOutOfBoundsException.
		int numeroConteudo = NumberUtils.toInt(key.split(":")[0]);
		short versaoConteudo = Short.parseShort(key.split(":")[1]);
		return RepositoryFactory.getSOAprovacaoColRepository().get(numeroConteudo, versaoConteudo);
	}
	
	protected void sendEmail(SOAprovacaoCol aprovacao, String subject, String message) throws MessagingException {
		MimeMessageHelper msgHelper = new MimeMessageHelper(mailSender.createMimeMessage());
		msgHelper.setTo(aprovacao.getColaborador().getEmail());
		msgHelper.setSubject(subject);
		// The true flag marks the body as HTML, which the rejection handler's paragraph markup
		// relies on.
		msgHelper.setText(message, true);
		mailSender.send(msgHelper.getMimeMessage());
	}
	
	protected String getFromResource(String key) {
		return messageResources.getMessage(key);
	}
	
	
}
