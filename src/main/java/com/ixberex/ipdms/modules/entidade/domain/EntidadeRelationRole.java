package com.ixberex.ipdms.modules.entidade.domain;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

/**
 * The role an entity plays towards another it is related to (manager, partner, ...), known by
 * its sigla.
 */
public class EntidadeRelationRole extends SimplePersistentObject {

	private static final long serialVersionUID = 4690931386215939525L;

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
	 * Equality is delegated to SimplePersistentObject, but only against another
	 * EntidadeRelationRole; any other type, and null, is unequal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof EntidadeRelationRole) {
			return super.equals(obj);
		}
		return false;
	}

	/**
	 * Kept in step with equals, so both follow the same superclass rule.
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
