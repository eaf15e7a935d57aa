/*
 * Municipio entity: it sits between Provincia above and the set of Comunas below it.
 */
package com.ixberex.ipdms.modules.morada.ao.domain;

import java.util.Set;

public class Municipio extends MoradaObject implements Comparable<Municipio> {
	private static final long serialVersionUID = 5564833825658525642L;

	private Provincia provincia;

	private Set<Comuna> comunas;

	public Provincia getProvincia() {
		return provincia;
	}

	public void setProvincia(Provincia provincia) {
		this.provincia = provincia;
	}

	public Set<Comuna> getComunas() {
		return comunas;
	}

	public void setComunas(Set<Comuna> comunas) {
		this.comunas = comunas;
	}

	/**
	 * Equality rests only on id, so the provincia link and the comunas set play no part.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof Municipio) {
			return getId().equals(((Municipio) obj).getId());
		}
		return false;
	}

	/**
	 * Ordering is by name, the same key MoradaRepository uses to sort its full listings.
	 */
	@Override
	public int compareTo(Municipio o) {
		return getName().compareTo(o.getName());
	}
}
