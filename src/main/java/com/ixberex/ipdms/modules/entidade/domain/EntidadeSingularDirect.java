/*
 * Holds one person's personal data as a persistent record: identity document, parents, birth,
 * gender, two places of origin, marriage, and three code-plus-description pairs. Every field is
 * set and read through plain accessors with no checks. Equality and hashing come from
 * SimplePersistentObject, narrowed so that only objects of this class family can match. toString
 * prints the fields by reflection.
 */
package com.ixberex.ipdms.modules.entidade.domain;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

import java.util.Calendar;

import org.apache.commons.lang.builder.ToStringBuilder;

public class EntidadeSingularDirect extends SimplePersistentObject {
	private static final long serialVersionUID = -8398050039564506810L;
	private String bi;
	private String pai;
	private String mae;
	/**
	 * The getter hands back this same Calendar and the setter keeps the caller's object, so later
	 * changes to either one also change this record's date. dataCasamento behaves the same way.
	 */
	private Calendar dataNascimento;
	/**
	 * Held as the enum rather than the number; GenderType.getValue gives the code as text and
	 * textValueOf turns that text back into the enum.
	 */
	private GenderType Sexo; // 1 - Male, 2 - Female, 0 - Undetermined
	private String naturalidade1;
	private String naturalidade2;

	private Calendar dataCasamento;
	private String nomeConjuge;

	/**
	 * Each code field and its description are set separately, and nothing here keeps a pair in
	 * step, so a caller changing one should also change the other.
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
		return Sexo;
	}

	public void setSexo(GenderType sexo) {
		Sexo = sexo;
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
	public boolean equals(Object obj) {
		// Any other type returns false before the base comparison runs, so super.equals only ever
		// compares objects of this class family.
		if (obj instanceof EntidadeSingularDirect)
			return super.equals(obj);
		return false;
	}

	@Override
	public int hashCode() {
		// Left to the base class so that two objects equal under super.equals still give the same
		// hash, as hash-based collections need.
		return super.hashCode();
	}

	@Override
	public String toString() {
		// Fields are read by reflection at call time, so a newly added field shows up here without
		// any change to this method.
		return ToStringBuilder.reflectionToString(this);
	}
}
