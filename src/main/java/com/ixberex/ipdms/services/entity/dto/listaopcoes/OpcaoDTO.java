/*
 * Carries one entry of an option list: id, title, description, abbreviation, external id and an
 * active flag.
 */
package com.ixberex.ipdms.services.entity.dto.listaopcoes;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

/**
 * One option of an option list. A null or 0 id marks an option not stored yet.
 */
public class OpcaoDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long, so a test for an option not yet stored has to handle both null and a value of 0.
	 */
	private Long id;
	private String titulo;
	private String descricao;
	private String sigla;
	private String idExterno;
	/**
	 * Primitive, so a new option is inactive until setActivo(true) is called.
	 */
	private boolean activo;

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

	public String getIdExterno() {
		return idExterno;
	}

	public void setIdExterno(String idExterno) {
		this.idExterno = idExterno;
	}

	public boolean isActivo() {
		return activo;
	}

	public void setActivo(boolean activo) {
		this.activo = activo;
	}
}
