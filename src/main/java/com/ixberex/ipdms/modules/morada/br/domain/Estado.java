/*
 * A Brazilian state, used as a select option through MoradaObject's code and name. The municipios
 * set is null until it is set.
 */
package com.ixberex.ipdms.modules.morada.br.domain;

import java.util.Set;

/**
 * A Brazilian state, holding its municipios.
 */
public class Estado extends MoradaObject {

	private static final long serialVersionUID = -5350420129470532404L;

	private Set<Municipio> municipios;

	public Set<Municipio> getMunicipios() {
		return municipios;
	}

	public void setMunicipios(Set<Municipio> municipios) {
		this.municipios = municipios;
	}
}
