package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

import java.util.HashSet;
import java.util.Set;

/**
 * A named group of variants (process types) that a stage may launch as subprocesses.
 */
public class GrupoVariante extends SimplePersistentObject {

	private static final long serialVersionUID = 3117395592416337725L;

	private String titulo;
	/**
	 * Starts empty so variants can be added at once. setVariantes stores the given set itself
	 * rather than a copy.
	 */
	private Set<Variante> variantes = new HashSet<Variante>();

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public Set<Variante> getVariantes() {
		return variantes;
	}

	public void setVariantes(Set<Variante> variantes) {
		this.variantes = variantes;
	}

	/**
	 * Part of the key of EtapaGrupoVariante and kept in the stage's set, so groups are equal by id.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof GrupoVariante) {
			return super.equals(obj);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Left to the superclass so it stays in step with equals.
		return super.hashCode();
	}
}
