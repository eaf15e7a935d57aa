/*
 * Composite key for a concelho, made of the inherited dd plus cc, and compared and hashed on both
 * numbers.
 */
package com.ixberex.ipdms.modules.morada.pt.domain;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Uma identificação do concelho, cosiste em CC e DD.
 */
public class ConcelhoId extends DistritoId {

	private static final long serialVersionUID = -4923569947200286274L;

	protected Integer cc;

	/**
	 * Vazio.
	 */
	public ConcelhoId() {
	}

	/**
	 * @param dd
	 * @param cc
	 */
	public ConcelhoId(Integer dd, Integer cc) {
		super(dd);
		this.cc = cc;
	}

	public Integer getCc() {
		return cc;
	}

	public void setCc(Integer cc) {
		this.cc = cc;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ConcelhoId) {
			ConcelhoId o = (ConcelhoId) obj;
			// cc and dd on this object must be non-null. Null values on the other object only give
			// false.
			return this.cc.equals(o.getCc()) && this.dd.equals(o.getDd());
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder();
		// Appends the same two fields that equals compares, so equal ids get equal hashes.
		builder.append(this.cc);
		builder.append(this.dd);
		return builder.toHashCode();
	}

}
