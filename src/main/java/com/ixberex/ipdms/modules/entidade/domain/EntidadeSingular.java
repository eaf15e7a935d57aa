/*
 * Individual kind of entity. It adds bi with its emitidoEm, arquivo and validoAte, parents' names,
 * birth date, sexo, two naturalidade values, marriage details, and sigla/descricao pairs for
 * title, estado civil and regime conjugal to the shared entity data. Its type is always SINGULAR.
 * Equality holds only against other EntidadeSingular objects before it defers to the parent.
 */
package com.ixberex.ipdms.modules.entidade.domain;

import com.ixberex.ipdms.modules.entidade.util.TipoEntidade;

import java.util.Calendar;

public class EntidadeSingular extends Entidade {

	private static final long serialVersionUID = -8398050039564506810L;

	/**
	 * bi is grouped with its dates and arquivo. emitidoEm and validoAte are independent fields,
	 * and nothing here checks that one comes before the other.
	 */
	private String bi;
	private Calendar emitidoEm;
	private String arquivo;
	private Calendar validoAte;

	private String pai;
	private String mae;
	/**
	 * Dates are kept as Calendar objects, and the getters return the stored instance, so changing
	 * a returned Calendar changes this entity.
	 */
	private Calendar dataNascimento;
	private GenderType sexo;
	private String naturalidade1;
	private String naturalidade2;
	private Calendar dataCasamento;
	private String nomeConjuge;
	/**
	 * Each sigla field has a matching descricao field, and setting one never updates the other.
	 */
	private String siglaTitulo;
	private String descricaoTitulo;
	private String siglaEstadoCivil;
	private String descricaoEstadoCivil;
	private String siglaRegimeConjugal;
	private String descricaoRegimeConjugal;

	public String getBi() {
		return bi;
	}
	
	public void setBi(String bi) {
		this.bi = bi;
	}

	public String getPai() {
		return pai;
	}
	
	public void setPai(String pai) {
		this.pai = pai;
	}
	
	public String getMae() {
		return mae;
	}
	
	public void setMae(String mae) {
		this.mae = mae;
	}
	
	public Calendar getDataNascimento() {
		return dataNascimento;
	}
	
	public void setDataNascimento(Calendar dataNascimento) {
		this.dataNascimento = dataNascimento;
	}
	
	public GenderType getSexo() {
		return sexo;
	}
	
	public void setSexo(GenderType sexo) {
		this.sexo = sexo;
	}
	
	public String getNaturalidade1() {
		return naturalidade1;
	}
	
	public void setNaturalidade1(String naturalidade1) {
		this.naturalidade1 = naturalidade1;
	}
	
	public String getNaturalidade2() {
		return naturalidade2;
	}
	
	public void setNaturalidade2(String naturalidade2) {
		this.naturalidade2 = naturalidade2;
	}
	
	public Calendar getDataCasamento() {
		return dataCasamento;
	}
	
	public void setDataCasamento(Calendar dataCasamento) {
		this.dataCasamento = dataCasamento;
	}
	
	public String getNomeConjuge() {
		return nomeConjuge;
	}
	
	public void setNomeConjuge(String nomeConjuge) {
		this.nomeConjuge = nomeConjuge;
	}
	
	public String getSiglaTitulo() {
		return siglaTitulo;
	}
	
	public void setSiglaTitulo(String siglaTitulo) {
		this.siglaTitulo = siglaTitulo;
	}
	
	public String getDescricaoTitulo() {
		return descricaoTitulo;
	}
	
	public void setDescricaoTitulo(String descricaoTitulo) {
		this.descricaoTitulo = descricaoTitulo;
	}
	
	public String getSiglaEstadoCivil() {
		return siglaEstadoCivil;
	}
	
	public void setSiglaEstadoCivil(String siglaEstadoCivil) {
		this.siglaEstadoCivil = siglaEstadoCivil;
	}
	
	public String getDescricaoEstadoCivil() {
		return descricaoEstadoCivil;
	}
	
	public void setDescricaoEstadoCivil(String descricaoEstadoCivil) {
		this.descricaoEstadoCivil = descricaoEstadoCivil;
	}
	
	public String getSiglaRegimeConjugal() {
		return siglaRegimeConjugal;
	}
	
	public void setSiglaRegimeConjugal(String siglaRegimeConjugal) {
		this.siglaRegimeConjugal = siglaRegimeConjugal;
	}
	
	public String getDescricaoRegimeConjugal() {
		return descricaoRegimeConjugal;
	}
	
	public void setDescricaoRegimeConjugal(String descricaoRegimeConjugal) {
		this.descricaoRegimeConjugal = descricaoRegimeConjugal;
	}


	@Override
	public String getTipoEntidade() {
		// Returns the title of the SINGULAR constant, while getTipo returns the constant itself.
		return TipoEntidade.SINGULAR.getTitle();
	}

	@Override
	public TipoEntidade getTipo() {
		return TipoEntidade.SINGULAR;
	}

	public String getArquivo() {
		return arquivo;
	}

	public void setArquivo(String arquivo) {
		this.arquivo = arquivo;
	}

	public Calendar getValidoAte() {
		return validoAte;
	}

	public void setValidoAte(Calendar validoAte) {
		this.validoAte = validoAte;
	}

	public Calendar getEmitidoEm() {
		return emitidoEm;
	}

	public void setEmitidoEm(Calendar emitidoEm) {
		this.emitidoEm = emitidoEm;
	}

	@Override
	public boolean equals(Object obj) {
		// The type check comes first, so an EntidadeColectiva is never equal to this one even if
		// the inherited test would match.
		if (obj instanceof EntidadeSingular) {
			return super.equals(obj);
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		// Uses the parent hash, which stays consistent with equals because equals only adds a
		// stricter type check.
		return super.hashCode();
	}

}
