/*
 * Models a municipality (concelho) inside a Distrito and offers it as a selectable option, with
 * designacao as the title and the cc number as the value. Equality and hashing combine the
 * composite ConcelhoId with the parent Distrito, so both must be set before instances are compared
 * or placed in sets.
 */
package com.ixberex.ipdms.modules.morada.pt.domain;

import com.ixberex.html.IHtmlSelectOption;

import java.util.Set;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Um concelho localizado num {@link Distrito}.
 */
public class Concelho implements IHtmlSelectOption {

	/**
	 * Serial UID.
	 */
	private static final long serialVersionUID = -4580813798744397703L;

	/**
	 * Identificado único composto por CC e DD.
	 */
	private ConcelhoId id;

	/**
	 * Designação do concelho.
	 */
	private String designacao;

	/**
	 * Distrito onde está o concelho.
	 */
	private Distrito distrito;

	/**
	 * Todas freguesias desse concelho.
	 */
	private Set freguesias;

	public ConcelhoId getId() {
		return id;
	}

	public void setId(ConcelhoId concelhoId) {
		this.id = concelhoId;
	}

	public String getDesignacao() {
		return designacao;
	}

	public void setDesignacao(String designacao) {
		this.designacao = designacao;
	}

	public Distrito getDistrito() {
		return distrito;
	}

	public void setDistrito(Distrito distrito) {
		this.distrito = distrito;
	}

	public Set getFreguesias() {
		return freguesias;
	}

	public void setFreguesias(Set freguesias) {
		this.freguesias = freguesias;
	}

	@Override
	public boolean equals(Object other) {

		if (other instanceof Concelho) {

			Concelho concCompareTo = (Concelho) other;
			// id and distrito must be non-null on both sides. The distrito check compares only its
			// DistritoId, as Distrito.equals does.
			return concCompareTo.getId().equals(this.getId()) && concCompareTo.getDistrito().equals(this.getDistrito());

		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(this.getDistrito().hashCode());
		builder.append(this.getId());
		return builder.toHashCode();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixberex.html.IHtmlSelectOption#getTitle()
	 */
	public String getTitle() {
		return designacao;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixberex.html.IHtmlSelectOption#getValue()
	 */
	public String getValue() {
		// Returns only the cc part of the id, without dd. For example, dd=11 and cc=6 gives "6",
		// and a null cc gives "null" through String.valueOf.
		return String.valueOf(id.getCc());
	}

}
