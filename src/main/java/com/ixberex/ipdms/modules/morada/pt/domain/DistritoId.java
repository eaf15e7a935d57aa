/*
 * Single-number key for a district, holding dd. ConcelhoId and FreguesiaId extend it with cc and
 * ff.
 */
package com.ixberex.ipdms.modules.morada.pt.domain;

import java.io.Serializable;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Um id do distrito, identificado unicamente apenas por um atributo de identificação, DD.
 */
public class DistritoId implements Serializable {

	private static final long serialVersionUID = 5821912392279602793L;
	/**
	 * Protected so that subclasses can read it directly in their equals and hashCode.
	 */
	protected Integer dd;

	/**
	 * Vazio.
	 */
	public DistritoId() {
	}

	/**
	 * @param dd
	 */
	public DistritoId(Integer dd) {
		this.dd = dd;
	}

	public Integer getDd() {
		return dd;
	}

	public void setDd(Integer dd) {
		this.dd = dd;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof DistritoId) {
			DistritoId o = (DistritoId) obj;
			// dd on this object must be non-null. A subclass instance passed in is compared on dd
			// only.
			return this.dd.equals(o.getDd());
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(this.dd);
		return builder.toHashCode();
	}

}
