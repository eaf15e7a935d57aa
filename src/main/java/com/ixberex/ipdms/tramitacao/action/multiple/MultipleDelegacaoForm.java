/*
 * Delegation form extended with nids, a comma-separated list of notification ids read by
 * MultipleDelegarEncarregarAction.
 */
package com.ixberex.ipdms.tramitacao.action.multiple;

import com.ixberex.ipdms.tramitacao.formbean.DelegacaoForm;

/**
 * FormBean used in MultipleDelegarEncarregarAction to delegate several
 * notifications.
 * 
 * 
 */
public class MultipleDelegacaoForm extends DelegacaoForm {

	private static final long	serialVersionUID	= -8300440061882984048L;
	/**
	 * Comma-separated notification ids, such as 12,15, which the action splits with
	 * StringUtils.split.
	 */
	private String				nids;

	public String getNids() {
		return nids;
	}

	public void setNids(String nids) {
		this.nids = nids;
	}
}
