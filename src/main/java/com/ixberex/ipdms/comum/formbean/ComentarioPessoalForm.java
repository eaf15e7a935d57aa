package com.ixberex.ipdms.comum.formbean;

import org.apache.struts.action.ActionForm;

/**
 * Form bean of a personal comment: its id (0 for a new one) and its text.
 */
public class ComentarioPessoalForm extends ActionForm {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive, so it stays 0 when the request does not set it.
	 */
	private long id;

	private String comentario;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getComentario() {
		return comentario;
	}

	public void setComentario(String comentario) {
		this.comentario = comentario;
	}
}
