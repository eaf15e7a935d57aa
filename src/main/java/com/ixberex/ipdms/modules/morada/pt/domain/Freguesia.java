package com.ixberex.ipdms.modules.morada.pt.domain;

import com.ixberex.html.IHtmlSelectOption;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Uma freguesia localizada em um {@link Concelho}, com a sua respectiva identificação e descrição.
 */
public class Freguesia implements IHtmlSelectOption {

	/**
	 * Serial UID.
	 */
	private static final long serialVersionUID = 1424736135654378885L;

	/**
	 * Identificador.
	 */
	private FreguesiaId id;

	/**
	 * Designação ou descrição/nome da Freguesia.
	 */
	private String designacao;

	/**
	 * Concelho onde se encontra esta freguesia.
	 */
	private Concelho concelho;

	public String getDesignacao() {
		return designacao;
	}

	public void setDesignacao(String designacao) {
		this.designacao = designacao;
	}

	public Concelho getConcelho() {
		return concelho;
	}

	public void setConcelho(Concelho concelho) {
		this.concelho = concelho;
	}

	public FreguesiaId getId() {
		return id;
	}

	public void setId(FreguesiaId freguesiaId) {
		this.id = freguesiaId;
	}

	@Override
	public boolean equals(Object other) {

		if (other instanceof Freguesia) {

			Freguesia freguesiaCompare = (Freguesia) other;
			// Compares the full id and the municipality as well, and the municipality in turn
			// compares its district. Any null link in that chain throws NullPointerException.
			return freguesiaCompare.getId().equals(this.getId()) && freguesiaCompare.getConcelho().equals(this.getConcelho());
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder();
		// Hashing walks municipality, then district, so all of those links must be loaded and set
		// before hashing.
		builder.append(this.getConcelho().hashCode());
		builder.append(this.getId());
		return builder.toHashCode();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixberex.html.IHtmlSelectOption#getTitle()
	 */
	public String getTitle() {
		return getDesignacao();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixberex.html.IHtmlSelectOption#getValue()
	 */
	public String getValue() {
		// The value carries only the parish number, which is unique only inside one municipality
		// and district.
		return String.valueOf(getId().getFf());
	}

}
