package com.ixberex.ipdms.administration.formbean;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * The Class AssociacaoForm.
 */
public class AssociacaoForm extends ListForm {

	/** serial. */
	private static final long serialVersionUID = -9181304846068081378L;

	/** Unique Id of associated content. */
	private Long id;

	/** Title of the associated content. */
	private String nome;

	/** The retorno Field: value of target response. */
	private String retorno;

	/**
	 * Updates the selection of each element from the request parameters and
	 * resets its order.
	 * 
	 * @param mapping
	 *            the mapping
	 * @param request
	 *            the request
	 */
	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		// Checkbox selection is rebuilt from the request. An unchecked box sends no parameter, so
		// the parameter being absent means false.
		if (getElementos() != null) {
			// getElementos() is called on every pass, so the list must not change while this runs.
			for (int i = 0; i < getElementos().size(); i++) {
				getElementos().get(i).setSeleccionado(
						request.getParameter("elementos[" + i
								+ "].seleccionado") != null);
				getElementos().get(i).setOrdem(0);
			}

		}
	}

	/**
	 * This method returns associated content's id.
	 * 
	 * @return the associated content's id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * This method returns the object's response.
	 * 
	 * @return the object's response
	 */
	public String getRetorno() {
		return retorno;
	}
	
	/**
	 * This method returns the object's title.
	 * 
	 * @return the object's title
	 */
	public String getNomeConteudo() {
		// Returns the nome field, even though the setter is named setNome.
		return nome;
	}

	/**
	 * This method sets associated content's id.
	 * 
	 * @param id
	 *            the associated content's id
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * This method sets the object's response.
	 * 
	 * @param retorno
	 *            the object's response
	 */
	public void setRetorno(String retorno) {
		this.retorno = retorno;
	}

	/**
	 * This method sets the object's title.
	 * 
	 * @param nome
	 *            the object's title
	 */
	public void setNome(String nome) {
		this.nome = nome;
	}

}
