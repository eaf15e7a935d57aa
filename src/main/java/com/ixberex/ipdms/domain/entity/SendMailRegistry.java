/*
 * Holds one registered e-mail: the etapa code, the recipient fields, subject and body, the online
 * service it belongs to, and the registry and send dates.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

import java.util.Calendar;

/**
 * e-mails registados, com a data de registo e a data de envio.
 */

public class SendMailRegistry extends SimplePersistentObject {
	
	private static final long serialVersionUID = 2236833224576561916L;
	/**
	 * codigoEtapa is a plain string code rather than a reference to an Etapa, so nothing here
	 * checks that it matches an existing etapa.
	 */
	private String codigoEtapa;
	private String mailTo;
	private String mailAddress;
	private String subject;
	private String body;
	/**
	 * The setters keep the Calendar reference passed in, not a copy, so changing that Calendar
	 * afterwards also changes this record.
	 */
	private Calendar registryDate;
	private Calendar sendDate;
	private ServicoOnline servicoOnline;
	
	public String getCodigoEtapa() {
		return codigoEtapa;
	}
	
	public void setCodigoEtapa(String codigoEtapa) {
		this.codigoEtapa = codigoEtapa;
	}
	
	public String getMailTo() {
		return mailTo;
	}
	
	public void setMailTo(String mailTo) {
		this.mailTo = mailTo;
	}
	
	public String getMailAddress() {
		return mailAddress;
	}
	
	public void setMailAddress(String mailAddress) {
		this.mailAddress = mailAddress;
	}
	
	public String getSubject() {
		return subject;
	}
	
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	public String getBody() {
		return body;
	}
	
	public void setBody(String body) {
		this.body = body;
	}
	
	public Calendar getRegistryDate() {
		return registryDate;
	}
	
	public void setRegistryDate(Calendar registryDate) {
		this.registryDate = registryDate;
	}
	
	public Calendar getSendDate() {
		return sendDate;
	}
	
	public void setSendDate(Calendar sendDate) {
		this.sendDate = sendDate;
	}
	
	public ServicoOnline getServicoOnline() {
		return servicoOnline;
	}
	
	public void setServicoOnline(ServicoOnline servicoOnline) {
		this.servicoOnline = servicoOnline;
	}

}
