package com.ixberex.ipdms.modules.morada.pt.domain;

import com.ixberex.html.IHtmlSelectOption;

import java.io.Serializable;
import java.util.Set;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Um código postal associado a uma ou mais {@link Localidade localidades}.
 * {@link Localidade} pode ter varios códigos postais associados.
 */
public class CodigoPostal implements Serializable {

	/**
	 * Serial UID.
	 */
	private static final long serialVersionUID = 7624167555183450261L;

	/**
	 * CP4 do código postal.
	 */
	private String cp4;

	/**
	 * Descrição do código postal.
	 */
	private String designacao;

	/**
	 * Localidades associadas com o código postal.
	 */
	private Set<Localidade> localidades;

	/**
	 * Código postal (CP3) que vai junto com a {@link #cp4}.
	 */
	private String cp3;

	public String getCp3() {
		return cp3;
	}

	public void setCp3(String cp3) {
		this.cp3 = cp3;
	}

	public String getCp4() {
		return cp4;
	}

	public void setCp4(String cp4) {
		this.cp4 = cp4;
	}

	public String getDesignacao() {
		return designacao;
	}

	public void setDesignacao(String cpAlfa) {
		this.designacao = cpAlfa;
	}

	@Override
	public boolean equals(Object other) {

		if (other instanceof CodigoPostal) {

			CodigoPostal postalCompare = (CodigoPostal) other;

			// Equality uses only CP4 and CP3, not the description or localities. A null cp4 or cp3
			// on this object throws NullPointerException.
			return cp4.equals(postalCompare.getCp4()) && cp3.equals(postalCompare.getCp3());
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Built from the same two fields as equals, so Set<CodigoPostal> in Localidade and Arteria
		// removes duplicates by CP4 plus CP3.
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(this.getCp4());
		builder.append(this.getCp3());
		return builder.toHashCode();
	}

	/**
	 * Elemento que permite "empacotar" {@link CodigoPostal} para fins de exibição em formularios.
	 */
	public class ElementoCodigoPostal implements IHtmlSelectOption, Comparable<ElementoCodigoPostal> {

		private static final long serialVersionUID = 763470445012496131L;

		/**
		 * Código postal.
		 */
		private String codigoCp;

		/**
		 * Descrição do código postal.
		 */
		private String designacaoCp;

		/**
		 * @param codigoCp
		 */
		public ElementoCodigoPostal(String codigoCp) {
			this.codigoCp = codigoCp;
			// With no description given, the code itself is shown as the title.
			this.designacaoCp = codigoCp;
		}

		/**
		 * @param codigoCp
		 * @param designacaoCp
		 */
		public ElementoCodigoPostal(String codigoCp, String designacaoCp) {
			this.codigoCp = codigoCp;
			this.designacaoCp = designacaoCp;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Comparable#compareTo(java.lang.Object)
		 */
		public int compareTo(ElementoCodigoPostal arg0) {
			if (arg0 != null) {
				// Orders by hash value, which is not alphabetical. The two hashes are compared
				// directly rather than subtracted.
				int h1 = this.hashCode();
				int h2 = arg0.hashCode();
				return (h1 < h2) ? -1 : ((h1 == h2) ? 0 : 1);
			}
			// A null argument compares as equal instead of throwing.
			return 0;
		}

		@Override
		public boolean equals(Object obj) {
			if ((obj != null) && (obj instanceof ElementoCodigoPostal)) {
				// Equality looks only at the code, so two elements with the same code and
				// different descriptions are equal.
				return codigoCp.equals(((ElementoCodigoPostal) obj).getValue());
			}
			return false;
		}

		@Override
		public int hashCode() {
			HashCodeBuilder builder = new HashCodeBuilder();
			builder.append(this.getValue());
			return builder.toHashCode();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ixberex.html.IHtmlSelectOption#getTitle()
		 */
		public String getTitle() {
			return designacaoCp;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.ixberex.html.IHtmlSelectOption#getValue()
		 */
		public String getValue() {
			return codigoCp;
		}

	}

	public Set<Localidade> getLocalidades() {
		return localidades;
	}

	public void setLocalidades(Set<Localidade> allLocalidades) {
		this.localidades = allLocalidades;
	}

}
