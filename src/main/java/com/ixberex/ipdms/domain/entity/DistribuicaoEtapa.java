package com.ixberex.ipdms.domain.entity;

import java.io.Serializable;

/**
 * A way of handing a stage on to its next actors; its sigla names a TipoDistribuicao.
 */
public class DistribuicaoEtapa implements Serializable {

	private static final long serialVersionUID = -2937417212815290561L;

	/**
	 * No equals or hashCode is defined, so two instances are equal only when they are the same
	 * object.
	 */
	private int id;
	private String sigla;
	private String descricao;

	public int getId() {
		return id;
	}

	public void setId(int id) {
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
