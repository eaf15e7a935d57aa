package com.ixberex.ipdms.mobile.entities;

/**
 * A variant of a process as the mobile API lists it; filled by the dtoMapper from a Variante,
 * property by property of the same name. Its number is the one a client starts a process with.
 */
public class VarianteDTOMobile extends ConteudoDTOMobile {

	/**
	 * The dtoMapper copies by property name, so these names must stay equal to the Variante
	 * properties or the values arrive empty.
	 */
	private String titulo;
	private String descricao;
	private String sigla;

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}
}
