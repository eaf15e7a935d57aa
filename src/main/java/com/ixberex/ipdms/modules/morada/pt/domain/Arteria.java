/*
 * Holds one street entry (artéria) that belongs to a Localidade and offers its designacao and id
 * as the title and value of a selectable option. Identity is the id together with the owning
 * Localidade, so equals and hashCode go up through the Localidade's own equality and hashing. The
 * cp4 and cp3 fields and the postal-code set play no part in identity.
 */
package com.ixberex.ipdms.modules.morada.pt.domain;

import com.ixberex.html.IHtmlSelectOption;

import java.util.Set;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Uma artéria localizada no {@link Localidade}.
 */
public class Arteria implements IHtmlSelectOption {

	private static final long serialVersionUID = 6102814844428252170L;

	/**
	 * Designação ou descrição da Artéria.
	 */
	private String designacao;

	/**
	 * Identificador da Artéria.
	 */
	private String id;

	/**
	 * Localidade onde está a Artéria.
	 */
	private Localidade localidade;

	/**
	 * Códigos postais associados à Artéria.
	 */
	private Set<CodigoPostal> codigosPostais;

	public String getDesignacao() {
		return designacao;
	}

	public void setDesignacao(String arteriaDesignacao) {
		this.designacao = arteriaDesignacao;
	}

	public String getId() {
		return id;
	}

	public void setId(String codigo) {
		this.id = codigo;
	}

	public Localidade getLocalidade() {
		return localidade;
	}

	public void setLocalidade(Localidade localidade) {
		this.localidade = localidade;
	}

	public Set<CodigoPostal> getCodigosPostais() {
		return codigosPostais;
	}

	public void setCodigosPostais(Set<CodigoPostal> codigosPostais) {
		this.codigosPostais = codigosPostais;
	}

	@Override
	public boolean equals(Object other) {

		if (other instanceof Arteria) {

			Arteria artCompareTo = (Arteria) other;
			// Both id and localidade must be set on this object and on the other one, or a null
			// throws. Two streets with the same id in different localidades are not equal.
			return artCompareTo.getId().equals(this.getId()) && artCompareTo.getLocalidade().equals(this.getLocalidade());

		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder();
		// Calls Localidade.hashCode, which in turn hashes its Freguesia, so the whole parent chain
		// must be filled in before an Arteria goes into a hash set.
		builder.append(this.getLocalidade().hashCode());
		builder.append(this.getId());
		return builder.toHashCode();
	}

	public String getTitle() {
		return getDesignacao();
	}

	public String getValue() {
		return getId();
	}

	/**
	 * CP4 da Artéria.
	 */
	private String cp4;

	/**
	 * CP3 da Artéria.
	 */
	private String cp3;

	public String getCp4() {
		return cp4;
	}

	public void setCp4(String cp4) {
		this.cp4 = cp4;
	}

	public String getCp3() {
		return cp3;
	}

	public void setCp3(String cp3) {
		this.cp3 = cp3;
	}

}
