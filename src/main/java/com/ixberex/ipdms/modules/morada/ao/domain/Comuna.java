/*
 * Comuna entity: one level of the address hierarchy, holding a link up to its Municipio and the
 * set of Localidades below it.
 */
package com.ixberex.ipdms.modules.morada.ao.domain;

import java.util.Set;

public class Comuna extends MoradaObject implements Comparable<Comuna> {
	private static final long serialVersionUID = -3925878332915828539L;

	private Municipio municipio;
	
	private Set<Localidade> localidades;

	public Municipio getMunicipio() {
		return municipio;
	}

	public void setMunicipio(Municipio municipio) {
		this.municipio = municipio;
	}

	public Set<Localidade> getLocalidades() {
		return localidades;
	}

	public void setLocalidades(Set<Localidade> localidades) {
		this.localidades = localidades;
	}
	

	/**
	 * Two comunas are equal when their ids are equal; name and parent are ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj != null && obj instanceof Comuna) {
			return getId().equals(((Comuna)obj).getId());
		}
		return false;
	}

	/**
	 * Sorts alphabetically by name, so two comunas with the same name but different ids compare as
	 * 0 while equals says they differ.
	 */
	@Override
	public int compareTo(Comuna o) {
		return getName().compareTo(o.getName());
	}
}
