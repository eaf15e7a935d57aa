/*
 * Standalone persistent record of the collective-specific fields only. It extends the simple
 * persistent base rather than Entidade, so it has no nome, nif or moradas. Members are plain
 * accessors. Equality is limited to objects of this class and otherwise defers to the parent, and
 * hashCode follows the parent to match.
 */
package com.ixberex.ipdms.modules.entidade.domain;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

import org.apache.commons.lang.builder.ToStringBuilder;

public class EntidadeColectivaDirect extends SimplePersistentObject {

	private static final long serialVersionUID = 5918061293089740535L;

	private String numeroMatriculaCRPC;
	/**
	 * Boxed, so an absent code is null, as in EntidadeColectiva.
	 */
	private Integer codigoCae;
	private String descricaoCae;
	private String segmentoMercado;
	private String siglaTipoSociedade;
	private String descricaoTipoSociedade;
	private String homepage;

	public String getNumeroMatriculaCRPC() {
		return numeroMatriculaCRPC;
	}

	public void setNumeroMatriculaCRPC(String numeroMatriculaCRPC) {
		this.numeroMatriculaCRPC = numeroMatriculaCRPC;
	}

	public Integer getCodigoCae() {
		return codigoCae;
	}

	public void setCodigoCae(Integer codigoCae) {
		this.codigoCae = codigoCae;
	}

	public String getDescricaoCae() {
		return descricaoCae;
	}

	public void setDescricaoCae(String descricaoCae) {
		this.descricaoCae = descricaoCae;
	}

	public String getSegmentoMercado() {
		return segmentoMercado;
	}

	public void setSegmentoMercado(String segmentoMercado) {
		this.segmentoMercado = segmentoMercado;
	}

	public String getSiglaTipoSociedade() {
		return siglaTipoSociedade;
	}

	public void setSiglaTipoSociedade(String siglaTipoSociedade) {
		this.siglaTipoSociedade = siglaTipoSociedade;
	}

	public String getDescricaoTipoSociedade() {
		return descricaoTipoSociedade;
	}

	public void setDescricaoTipoSociedade(String descricaoTipoSociedade) {
		this.descricaoTipoSociedade = descricaoTipoSociedade;
	}

	public String getHomepage() {
		return homepage;
	}

	public void setHomepage(String homepage) {
		this.homepage = homepage;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof EntidadeColectivaDirect) {
			return super.equals(obj);
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public String toString() {
		// Built by Commons Lang reflection, which lists field names and values, so new fields
		// appear in the output without editing this method.
		return ToStringBuilder.reflectionToString(this);
	}

}
