package com.ixberex.ipdms.comum.formbean;

import org.apache.struts.action.ActionForm;

/**
 * The base of the address forms of each country: the id of the address being edited, 0 for a new
 * one.
 */
public class MoradaFormBean extends ActionForm {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive long, so when the request has no id parameter this stays at 0, which marks a new
	 * address.
	 */
	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
