/*
 * Carries an option list with its title, description, external id, abbreviation and active flag,
 * and its options as an OpcaoDTO array, so a list and its entries travel together.
 */
package com.ixberex.ipdms.services.entity.dto.listaopcoes;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

/**
 * A list of options with its options.
 */
public class ListaOpcoesDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = -827315050375334077L;

	private Long id;
	private String titulo;
	private String descricao;
	private String idExterno;
	private String sigla;
	/**
	 * Primitive, so a new list reads as inactive until it is set.
	 */
	private boolean activo;
	/**
	 * Stored without a copy; null and an empty array are distinct states here, as nothing swaps
	 * one for the other.
	 */
	private OpcaoDTO[] opcoes;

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

	public String getIdExterno() {
		return idExterno;
	}

	public void setIdExterno(String idExterno) {
		this.idExterno = idExterno;
	}

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

	public boolean isActivo() {
		return activo;
	}

	public void setActivo(boolean activo) {
		this.activo = activo;
	}

	public OpcaoDTO[] getOpcoes() {
		return opcoes;
	}

	public void setOpcoes(OpcaoDTO[] opcoes) {
		this.opcoes = opcoes;
	}
}
