package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

/**
 * The kind of a movement in a process's history (a log entry).
 */
public class TipoMovimento extends SimplePersistentObject {

	private static final long serialVersionUID = 3587427924180563613L;

	private String descricao;

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
