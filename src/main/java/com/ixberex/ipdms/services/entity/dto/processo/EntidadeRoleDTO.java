/*
 * Carries a role an entity can take: a numeric id, an abbreviation and a description.
 */
package com.ixberex.ipdms.services.entity.dto.processo;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

/**
 * A role an entity can play in a process.
 */
public class EntidadeRoleDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = 3849565290065109430L;

	/**
	 * A Long that is null until set, kept apart from the inherited text uuid.
	 */
	private Long id;
	private String sigla;
	private String descricao;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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
}
