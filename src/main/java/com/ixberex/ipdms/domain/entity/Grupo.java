package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

import java.util.HashSet;
import java.util.Set;

/**
 * A named group of collaborators, used to distribute or give knowledge of a process to all of
 * them at once.
 */
public class Grupo extends SimplePersistentObject {

	private static final long serialVersionUID = -4020906391364437212L;

	private String titulo;
	/**
	 * Created empty, so collaborators can be added to a new group without a null check.
	 */
	private Set<ColaboradorInfo> colaboradores = new HashSet<ColaboradorInfo>();

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public Set<ColaboradorInfo> getColaboradores() {
		return colaboradores;
	}

	public void setColaboradores(Set<ColaboradorInfo> colaboradores) {
		this.colaboradores = colaboradores;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Grupo) {
			// Only another Grupo can be equal. The rest of the comparison is left to the
			// superclass.
			return super.equals(obj);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
