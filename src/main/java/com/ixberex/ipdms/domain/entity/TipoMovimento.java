package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

/**
 * The kind of a movement in a process's history (a log entry); suspend marks the kinds that put
 * the process on hold.
 */
public class TipoMovimento extends SimplePersistentObject {

	private static final long serialVersionUID = 3587427924180563613L;

	private String descricao;
	/**
	 * Boxed, so it can be null as well as true or false; unboxing a null value throws.
	 */
	private Boolean suspend;

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Boolean getSuspend() {
		return suspend;
	}

	public void setSuspend(Boolean suspend) {
		this.suspend = suspend;
	}
}
