package com.ixberex.ipdms.modules.morada.ao.domain;

import java.util.Set;

/**
 * Top of the Angolan address hierarchy, holding its municipios.
 */
public class Provincia extends MoradaObject {

	private static final long serialVersionUID = 4001853468437375713L;

	/**
	 * Null until setMunicipios is called; nothing here creates an empty set.
	 */
	private Set<Municipio> municipios;

	public Set<Municipio> getMunicipios() {
		return municipios;
	}

	public void setMunicipios(Set<Municipio> municipios) {
		this.municipios = municipios;
	}
}
