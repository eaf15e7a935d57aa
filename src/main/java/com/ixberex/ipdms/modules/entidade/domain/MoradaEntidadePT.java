/*
 * Extends MoradaPT with the owning Entidade, its set of contacts and the principal flag that
 * IMoradaEntidade requires, using plain accessors with no checks.
 */
package com.ixberex.ipdms.modules.entidade.domain;

import com.ixberex.ipdms.domain.entity.MoradaPT;

import java.util.Set;

public class MoradaEntidadePT extends MoradaPT implements IMoradaEntidade {
    private static final long serialVersionUID = 2200944518985583175L;

    /**
     * False on a new instance until setPrincipal is called. Nothing in this class limits an
     * Entidade to a single principal address.
     */
    private boolean principal;

    // Associations
    private Entidade entidade;
    /**
     * Null until setContactos runs. The getter returns the stored set itself, so changes to it go
     * straight into this address.
     */
    private Set<Contacto> contactos;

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

    public String getLocalidadeMorada() {
	return "NOT Available due to Refactor";
    }
}
