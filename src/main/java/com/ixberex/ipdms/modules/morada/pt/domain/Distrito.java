/*
 * Models a district (distrito) as a selectable option, with designacao as the title and the dd
 * number as the value. Identity rests on the DistritoId alone. Concelho, Freguesia, Localidade and
 * Arteria equality all reach it in the end through their parent links.
 */
package com.ixberex.ipdms.modules.morada.pt.domain;

import com.ixberex.html.IHtmlSelectOption;

import java.util.Set;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Um distrito onde estarão localizados vários Concelhos.
 */
public class Distrito implements IHtmlSelectOption {

	/**
	 * Serial UID.
	 */
	private static final long serialVersionUID = 8906806603053372829L;

	/**
	 * Identificador único, campo dd.
	 */
	private DistritoId id;

	/**
	 * Descrição do Distrito.
	 */
	private String designacao;

	/**
	 * Set de concelhos subordinados a este distrito.
	 */
	private Set concelhos;

	public String getDesignacao() {
		return designacao;
	}

	public void setDesignacao(String descricao) {
		this.designacao = descricao;
	}

	public DistritoId getId() {
		return id;
	}

	public void setId(DistritoId distritoId) {
		this.id = distritoId;
	}

	public Set getConcelhos() {
		return concelhos;
	}

	public void setConcelhos(Set concelhos) {
		this.concelhos = concelhos;
	}

	@Override
	public boolean equals(Object other) {

		if (other instanceof Distrito) {
			Distrito distCompareTo = (Distrito) other;
			// The id must be set on both sides. designacao and the concelhos set are ignored, so
			// two instances with the same dd are equal.
			return distCompareTo.getId().equals(this.getId());

		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(this.getId());
		return builder.toHashCode();
	}

	public String getTitle() {
		return designacao;
	}

	public String getValue() {
		// Turns the dd number into text, so dd=8 gives "8".
		return String.valueOf(id.getDd());
	}

}
