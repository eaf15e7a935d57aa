/*
 * Carries a function's id, title, abbreviation, description and active flag as plain properties.
 */
package com.ixberex.ipdms.services.entity.dto.organica;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

/**
 * A function (role) within organic units.
 */
public class FuncaoDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = 634479042322560234L;

	/**
	 * Null until set; kept apart from the inherited text uuid.
	 */
	private Long id;
	private String titulo;
	private String sigla;
	private String descricao;
	/**
	 * Primitive, so a new DTO describes an inactive function until setActiva(true) is called.
	 */
	private boolean activa;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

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
}
