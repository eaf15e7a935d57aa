/*
 * Extends MoradaBR with the owning Entidade, its contacts and a principal flag, and supplies the
 * locality from the inherited bairro value.
 */
package com.ixberex.ipdms.modules.entidade.domain;

import com.ixberex.ipdms.domain.entity.MoradaBR;

import java.util.Set;

public class MoradaEntidadeBR extends MoradaBR implements IMoradaEntidade {
	private static final long serialVersionUID = 1185040951692738698L;

	private boolean principal;

	// Associations
	private Entidade entidade;
	/**
	 * Null until setContactos runs; the set is never copied on the way in or out.
	 */
	private Set<Contacto> contactos;

	@Override
	public String getLocalidadeMorada() {
		// Whatever getBairro returns, null included, is passed on unchanged as the locality.
		return getBairro();
	}

	public boolean isPrincipal() {
		return principal;
	}

	public void setPrincipal(boolean principal) {
		this.principal = principal;
	}

	public Entidade getEntidade() {
		return entidade;
	}

	public void setEntidade(Entidade entidade) {
		this.entidade = entidade;
	}

	public Set<Contacto> getContactos() {
		return contactos;
	}

	public void setContactos(Set<Contacto> contactos) {
		this.contactos = contactos;
	}
}
