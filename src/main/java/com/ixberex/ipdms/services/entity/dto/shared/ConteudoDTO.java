/*
 * Abstract DTO base that adds a content number and version to AbstractEntityDTO, and uses the
 * number to tell whether the content is new.
 */
package com.ixberex.ipdms.services.entity.dto.shared;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

/**
 * 
 * GENERIC DTO (Data Transfer Object).
 *
 *
 */
public abstract class ConteudoDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = -1521084377071790329L;

	private Integer numeroConteudo;

	private Integer versaoConteudo;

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

	/**
	 * Counts both null and 0 as no assigned number, so a DTO with number 0 is new, just like an
	 * unset one.
	 */
	public boolean isNovo() {
		return this.numeroConteudo == null || this.numeroConteudo == 0;
	}

}
