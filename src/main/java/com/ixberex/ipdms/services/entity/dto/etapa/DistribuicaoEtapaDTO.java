/*
 * Carries a way of distributing a stage's tasks as an Integer id, an abbreviation and a
 * description.
 */
package com.ixberex.ipdms.services.entity.dto.etapa;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

/**
 * How the tasks of a stage are distributed.
 */
public class DistribuicaoEtapaDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = -4580237655005287331L;

	/**
	 * An Integer, where most of these DTOs use Long; null until set.
	 */
	private Integer id;
	private String sigla;
	private String descricao;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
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
