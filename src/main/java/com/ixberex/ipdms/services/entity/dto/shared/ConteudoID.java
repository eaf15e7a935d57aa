/*
 * Serializable holder for a content number and version, built directly or copied from a
 * ConteudoDTO.
 */
package com.ixberex.ipdms.services.entity.dto.shared;

import java.io.Serializable;

public class ConteudoID implements Serializable {

	private static final long serialVersionUID = 3428477071122597411L;

	private Integer numeroConteudo;

	private Integer versaoConteudo;

	/**
	 * Copies the DTO's number and version as they are, nulls included; a null dto throws
	 * NullPointerException.
	 */
	public static ConteudoID valueOf(ConteudoDTO dto) {
		return new ConteudoID(dto.getNumeroConteudo(), dto.getVersaoConteudo());
	}

	/**
	 * Leaves both fields null until the setters are called.
	 */
	public ConteudoID() {

	}

	public ConteudoID(Integer numeroConteudo, Integer versaoConteudo) {
		super();
		this.numeroConteudo = numeroConteudo;
		this.versaoConteudo = versaoConteudo;
	}

	public Integer getNumeroConteudo() {
		return numeroConteudo;
	}

	public void setNumeroConteudo(Integer numeroConteudo) {
		this.numeroConteudo = numeroConteudo;
	}

	public Integer getVersaoConteudo() {
		return versaoConteudo;
	}

	public void setVersaoConteudo(Integer versaoConteudo) {
		this.versaoConteudo = versaoConteudo;
	}

}
