/*
 * Holds three strings for one entry in AbstractNotificationForm's link list: link, retorno and
 * urlAnterior. The constructor sets all three, and each can be changed through its setter.
 */
package com.ixberex.ipdms.tramitacao.formbean;

public class PosTarefaLink {
	private String link;
	private String retorno;
	private String urlAnterior;
	
	public PosTarefaLink(String link, String retorno, String urlAnterior) {
		this.link = link;
		this.retorno = retorno;
		this.urlAnterior = urlAnterior;
	}
	
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getRetorno() {
		return retorno;
	}
	public void setRetorno(String retorno) {
		this.retorno = retorno;
	}
	
	public String getUrlAnterior() {
		return urlAnterior;
	}

	public void setUrlAnterior(String urlAnterior) {
		this.urlAnterior = urlAnterior;
	}
}
