/*
 * Collective kind of entity. It adds numeroMatriculaCRPC, the Cae code and description, market
 * segment, sociedade type, homepage and an alternative name to the shared entity data. Its type is
 * always COLECTIVO. Equality holds only against other EntidadeColectiva objects and then defers to
 * the inherited comparison.
 */
package com.ixberex.ipdms.modules.entidade.domain;

import com.ixberex.ipdms.modules.entidade.util.TipoEntidade;

public class EntidadeColectiva extends Entidade {

	private static final long serialVersionUID = 5918061293089740535L;

	private String numeroMatriculaCRPC;
	/**
	 * Boxed, so a missing code stays null rather than 0.
	 */
	private Integer codigoCae;
	private String descricaoCae;
	private String segmentoMercado;
	private String siglaTipoSociedade;
	private String descricaoTipoSociedade;
	private String homepage;
	private String nomeAlternativo;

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

	public String getNomeAlternativo() {
		return nomeAlternativo;
	}

	public void setNomeAlternativo(String nomeAlternativo) {
		this.nomeAlternativo = nomeAlternativo;
	}

	@Override
	public String getTipoEntidade() {
		return TipoEntidade.COLECTIVO.getTitle();
	}

	@Override
	public TipoEntidade getTipo() {
		return TipoEntidade.COLECTIVO;
	}

	@Override
	public boolean equals(Object obj) {
		// The type check comes first, so an EntidadeSingular that would pass the inherited test is
		// still unequal to this one.
		if (obj instanceof EntidadeColectiva) {
			return super.equals(obj);
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		// Delegates to the parent so that equal objects, which are also equal at the parent level,
		// keep the same hash.
		return super.hashCode();
	}

}
