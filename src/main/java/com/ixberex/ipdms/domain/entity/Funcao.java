package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.PersistentCrossSystemObject;

/**
 * A function (post) that collaborators hold within an organic unit. Deleting one only clears
 * activa.
 */
public class Funcao extends PersistentCrossSystemObject {

	private static final long serialVersionUID = -6404848418905428530L;

	private String titulo;
	private String sigla;
	private String descricao;
	/**
	 * Defaults to true, so a newly built function is active before it is ever saved.
	 */
	private boolean activa = true;

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public boolean isActiva() {
		return activa;
	}

	public void setActiva(boolean activa) {
		this.activa = activa;
	}

	/**
	 * Organica keeps its funcoes in a set, so functions are equal by id.
	 */
	@Override
	public boolean equals(Object obj) {
		// Only another Funcao can be equal. The rest of the comparison is left to the superclass.
		if (obj instanceof Funcao) {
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
