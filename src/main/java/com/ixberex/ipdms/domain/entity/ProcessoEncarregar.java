/*
 * Links two ColaboradorInfo records, encarregador and encarregue, with a ServicoOnline, a
 * devolvido flag and a separate nid number.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Informacao (colaborador/servicoOnline) do Processo Encarregar.
 */
public class ProcessoEncarregar extends SimplePersistentObject {
	
	private static final long serialVersionUID = 147465701899784454L;
	
	private ColaboradorInfo colaboradorEncarregador;
	private ColaboradorInfo colaboradorEncarregue;
	private ServicoOnline servicoOnline;
	/**
	 * A Boolean rather than a boolean, so it can be null as well as true or false, and callers
	 * that unbox it must handle null.
	 */
	private Boolean devolvido;
	/**
	 * Separate from the inherited id; it defaults to 0 and changes only through setNid.
	 */
	private int nid;
	
	public ProcessoEncarregar() {}
	
	/**
	 * Sets only the inherited id; every other reference stays null and nid stays 0.
	 */
	public ProcessoEncarregar(int id) {
		this.setId(id);
	}

	public ColaboradorInfo getColaboradorEncarregador() {
		return colaboradorEncarregador;
	}

	public void setColaboradorEncarregador(ColaboradorInfo colaboradorEncarregador) {
		this.colaboradorEncarregador = colaboradorEncarregador;
	}

	public ColaboradorInfo getColaboradorEncarregue() {
		return colaboradorEncarregue;
	}

	public void setColaboradorEncarregue(ColaboradorInfo colaboradorEncarregue) {
		this.colaboradorEncarregue = colaboradorEncarregue;
	}

	public ServicoOnline getServicoOnline() {
		return servicoOnline;
	}

	public void setServicoOnline(ServicoOnline servicoOnline) {
		this.servicoOnline = servicoOnline;
	}

	public Boolean getDevolvido() {
		return devolvido;
	}

	public void setDevolvido(Boolean devolvido) {
		this.devolvido = devolvido;
	}

	public int getNid() {
		return nid;
	}

	public void setNid(int nid) {
		this.nid = nid;
	}

	/**
	 * The type check comes first and the superclass decides the rest; hashCode delegates the same
	 * way.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof ProcessoEncarregar) {
			return super.equals(obj);
		}
		
		return false;
	}
	
	public int hashCode() {
		return super.hashCode();
	}
	
	/**
	 * Reflection lists every field, including both collaborators and the service through their own
	 * toString.
	 */
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
}
