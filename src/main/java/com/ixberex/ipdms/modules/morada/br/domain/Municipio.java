/*
 * A Brazilian municipality shown as a select option. setEstado does not add it to that Estado's
 * municipios set.
 */
package com.ixberex.ipdms.modules.morada.br.domain;

/**
 * A municipality within an Estado.
 */
public class Municipio extends MoradaObject {

	private static final long serialVersionUID = 2316402874529941797L;

	private Estado estado;

	public Estado getEstado() {
		return estado;
	}

	public void setEstado(Estado estado) {
		this.estado = estado;
	}
}
