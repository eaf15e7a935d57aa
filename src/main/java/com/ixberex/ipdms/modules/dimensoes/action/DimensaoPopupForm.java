package com.ixberex.ipdms.modules.dimensoes.action;

import org.apache.struts.action.ActionForm;

/**
 * Filter of the dimension picker popup: the designation that the listed dimensions must match.
 */
public class DimensaoPopupForm extends ActionForm {

	private static final long serialVersionUID = 3868124513970542911L;

	/**
	 * Struts fills this from the request parameter of the same name. It is null when the filter is
	 * not sent.
	 */
	private String designacao;

	public String getDesignacao() {
		return designacao;
	}

	public void setDesignacao(String designacao) {
		this.designacao = designacao;
	}
}
