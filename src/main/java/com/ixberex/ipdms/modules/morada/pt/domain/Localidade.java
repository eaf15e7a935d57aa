/*
 * Models a locality inside a Freguesia, offering designacao and id as the option title and value
 * and holding its associated CodigoPostal set. Identity is the string id together with the parent
 * Freguesia. Freguesia equality compares its FreguesiaId and its Concelho, so the full chain up to
 * the Distrito takes part.
 */
package com.ixberex.ipdms.modules.morada.pt.domain;

import com.ixberex.html.IHtmlSelectOption;

import java.util.Set;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Uma localidade dentro de uma {@link Freguesia}.
 */
public class Localidade implements IHtmlSelectOption {

	/**
	 * Serial UID.
	 */
	private static final long serialVersionUID = -6168221528136415121L;

	/**
	 * Identificação da localidade.
	 */
	private String id;

	/**
	 * Designação ou descrição da localidade.
	 */
	private String designacao;

	/**
	 * Freguesia onde está a localidade.
	 */
	private Freguesia freguesia;

	/**
	 * Códigos postais associados à localidade.
	 */
	private Set<CodigoPostal> codigosPostais;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDesignacao(String designacao) {
		this.designacao = designacao;
	}

	public String getDesignacao() {
		return designacao;
	}

	public Freguesia getFreguesia() {
		return freguesia;
	}

	public void setFreguesia(Freguesia freguesia) {
		this.freguesia = freguesia;
	}

	public Set<CodigoPostal> getCodigosPostais() {
		return codigosPostais;
	}

	public void setCodigosPostais(Set<CodigoPostal> codigosPostais) {
		this.codigosPostais = codigosPostais;
	}

	@Override
	public boolean equals(Object other) {

		if (other instanceof Localidade) {

			Localidade locCompareTo = (Localidade) other;
			// id and freguesia must be non-null on both sides. The postal-code set and designacao
			// do not affect equality, so the same id in two freguesias gives two different
			// localidades.
			return locCompareTo.getId().equals(this.getId()) && locCompareTo.getFreguesia().equals(this.getFreguesia());

		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder();
		// Hashes the Freguesia first, which in turn hashes its Concelho and then its Distrito, so
		// every parent must be loaded.
		builder.append(this.getFreguesia().hashCode());
		builder.append(this.getId());
		return builder.toHashCode();
	}

	public String getTitle() {
		return getDesignacao();
	}

	public String getValue() {
		return getId();
	}
}
