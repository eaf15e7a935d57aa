/*
 * Three-part key for a freguesia that adds ff to the inherited cc and dd. Equality and hashing use
 * all three numbers, so two freguesias with the same ff in different concelhos stay distinct.
 */
package com.ixberex.ipdms.modules.morada.pt.domain;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Um id da freguesia, cosiste em FF, CC e DD.
 */
public class FreguesiaId extends ConcelhoId {

	private static final long serialVersionUID = 3364107121010559073L;

	protected Integer ff;

	/**
	 * Vazio.
	 */
	public FreguesiaId() {
	}

	/**
	 * @param dd
	 * @param cc
	 * @param ff
	 */
	public FreguesiaId(Integer dd, Integer cc, Integer ff) {
		super(dd, cc);
		this.ff = ff;
	}

	public Integer getFf() {
		return ff;
	}

	public void setFf(Integer ff) {
		this.ff = ff;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof FreguesiaId) {
			FreguesiaId o = (FreguesiaId) obj;
			// All three fields on this object must be non-null. ff is checked first, so (dd=1,
			// cc=2, ff=3) against (1, 2, 4) fails at once on ff.
			return this.ff.equals(o.getFf()) && this.cc.equals(o.getCc()) && this.dd.equals(o.getDd());
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(this.ff);
		builder.append(this.cc);
		builder.append(this.dd);
		return builder.toHashCode();
	}

}
