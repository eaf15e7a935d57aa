/*
 * Localidade entity: the lowest address level, linked up to the Comuna it belongs to.
 */
package com.ixberex.ipdms.modules.morada.ao.domain;

public class Localidade extends MoradaObject implements
		Comparable<Localidade> {
	private static final long serialVersionUID = 1413949391120186929L;

	private Comuna comuna;

	public Comuna getComuna() {
		return comuna;
	}

	public void setComuna(Comuna comuna) {
		this.comuna = comuna;
	}
	
	/**
	 * Equality compares ids only, so two localidades with the same name stay distinct.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj != null && obj instanceof Localidade) {
			return getId().equals(((Localidade)obj).getId());
		}
		return false;
	}

	@Override
	public int compareTo(Localidade o) {
		return getName().compareTo(o.getName());
	}
}
