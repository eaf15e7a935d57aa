package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

/**
 * The role an entity plays in a process (applicant, representative, ...), known by its sigla. An
 * id of 0 means no role was chosen.
 */
public class EntidadeRole extends SimplePersistentObject {

	private static final long serialVersionUID = 8014637315476870617L;

	private String sigla;
	private String descricao;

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

	/**
	 * Part of the key of ServicoOnlineEntidade, so roles are equal by id.
	 */
	@Override
	public boolean equals(Object obj) {
		// Null and other types give false. An instance of a subclass passes and is compared by
		// SimplePersistentObject.
		if (obj instanceof EntidadeRole) {
			return super.equals(obj);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Kept with the parent so equal roles hash alike, as Set and Map keys require.
		return super.hashCode();
	}
}
