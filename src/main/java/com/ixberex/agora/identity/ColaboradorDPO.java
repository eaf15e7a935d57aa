package com.ixberex.agora.identity;

import java.io.Serializable;

/**
 * A colaborador as other programs see it: content number, login and the two worklist ordering
 * preferences that the document service reads (ascending by default, ordered by notification
 * date).
 */
public class ColaboradorDPO implements Serializable {

	private static final long serialVersionUID = -1806037315441872832L;

	private Integer numeroConteudo;
	/**
	 * getDocuments passes this login to the workflow worklist lookup.
	 */
	private String login;
	/**
	 * Both flags are primitives, so a colaborador whose preferences were never set reads false for
	 * each.
	 */
	private boolean defaultOrderAsc;
	private boolean orderByNotifDate;

	public Integer getNumeroConteudo() {
		return numeroConteudo;
	}

	public void setNumeroConteudo(Integer numeroConteudo) {
		this.numeroConteudo = numeroConteudo;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public boolean isDefaultOrderAsc() {
		return defaultOrderAsc;
	}

	public void setDefaultOrderAsc(boolean defaultOrderAsc) {
		this.defaultOrderAsc = defaultOrderAsc;
	}

	public boolean isOrderByNotifDate() {
		return orderByNotifDate;
	}

	public void setOrderByNotifDate(boolean orderByNotifDate) {
		this.orderByNotifDate = orderByNotifDate;
	}
}
