/*
 * Holds the personal details of an individual entity as form strings: identity document, parents,
 * birth, civil status, spouse and contact numbers. Dates stay as text until validate parses them.
 * validate turns the birth, marriage and document issue dates into calendars through DateUtils and
 * checks them against the current time and against each other. Like the contact bean, it adds its
 * messages to an ActionErrors owned by the caller, here the one built by
 * EntidadeFormBean.validate, using keys prefixed with singular.
 */
package com.ixberex.ipdms.modules.entidade.formbean;

import com.ixberex.ipdms.utils.DateUtils;

import java.io.Serializable;
import java.util.Calendar;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessage;

public class EntidadeSingularFormBean implements Serializable {

	private static final long serialVersionUID = 6337404528654778236L;

	/**
	 * Every field is a plain string bound from the form; validate checks only three of the dates.
	 */
	private String nome;
	private String siglaTitulo;
	private String bi;
	private String emitidoEm;
	private String arquivo;
	private String validoAte;
	private String pai;
	private String mae;
	private String dataNascimento;
	private String sexo;
	private String naturalidade1;
	private String naturalidade2;
	private String siglaEstadoCivil;
	private String dataCasamento;
	private String nomeConjuge;
	private String siglaRegimeConjugal;
	private String telefone1;
	private String telefone2;
	private String telemovel;
	private String fax;
	private String email;

	public String getSiglaTitulo() {
		return siglaTitulo;
	}

	public void setSiglaTitulo(String siglaTitulo) {
		this.siglaTitulo = siglaTitulo;
	}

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

	public String getDataNascimento() {
		return dataNascimento;
	}

	public void setDataNascimento(String dataNascimento) {
		this.dataNascimento = dataNascimento;
	}

	public String getSexo() {
		return sexo;
	}

	public void setSexo(String sexo) {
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

	public String getSiglaEstadoCivil() {
		return siglaEstadoCivil;
	}

	public void setSiglaEstadoCivil(String siglaEstadoCivil) {
		this.siglaEstadoCivil = siglaEstadoCivil;
	}

	public String getDataCasamento() {
		return dataCasamento;
	}

	public void setDataCasamento(String dataCasamento) {
		this.dataCasamento = dataCasamento;
	}

	public String getNomeConjuge() {
		return nomeConjuge;
	}

	public void setNomeConjuge(String nomeConjuge) {
		this.nomeConjuge = nomeConjuge;
	}

	public String getSiglaRegimeConjugal() {
		return siglaRegimeConjugal;
	}

	public void setSiglaRegimeConjugal(String siglaRegimeConjugal) {
		this.siglaRegimeConjugal = siglaRegimeConjugal;
	}

	public String getTelefone1() {
		return telefone1;
	}

	public void setTelefone1(String telefone1) {
		this.telefone1 = telefone1;
	}

	public String getTelefone2() {
		return telefone2;
	}

	public void setTelefone2(String telefone2) {
		this.telefone2 = telefone2;
	}

	public String getTelemovel() {
		return telemovel;
	}

	public void setTelemovel(String telemovel) {
		this.telemovel = telemovel;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getEmitidoEm() {
		return emitidoEm;
	}

	public void setEmitidoEm(String emitidoEm) {
		this.emitidoEm = emitidoEm;
	}

	public String getArquivo() {
		return arquivo;
	}

	public void setArquivo(String arquivo) {
		this.arquivo = arquivo;
	}

	public String getValidoAte() {
		return validoAte;
	}

	public void setValidoAte(String validoAte) {
		this.validoAte = validoAte;
	}

	public void validate(ActionErrors errors) {
		// When toCalendar returns null, every check involving that date is skipped.
		Calendar calDataNascimento = DateUtils.getInstance().toCalendar(dataNascimento);
		// Calendar.after is strict and compares against the current instant, so only a moment
		// later than now is rejected.
		if (calDataNascimento != null && calDataNascimento.after(Calendar.getInstance())) {
			errors.add("singular.dataNascimento",
					new ActionMessage("ipdms.modules.entidade.datanascimento.invalida"));
		}

		Calendar calDataCasamento = DateUtils.getInstance().toCalendar(dataCasamento);
		if (calDataCasamento != null && calDataCasamento.after(Calendar.getInstance())) {
			errors.add("singular.dataCasamento",
					new ActionMessage("ipdms.modules.entidade.datacasamento.invalida"));
		}

		// Both dates must parse for this check to run. A birth date one day after the marriage
		// date adds a message under the singular.dataNascimento key, which may already hold the
		// future-date message, so that key can carry two messages.
		if (calDataNascimento != null && calDataCasamento != null && calDataNascimento.after(calDataCasamento)) {
			errors.add("singular.dataNascimento",
					new ActionMessage("ipdms.modules.entidade.datanascimento.maior.datacasamento"));
		}
		
		// Of the document dates, only the issue date is checked; validoAte is neither parsed nor
		// compared.
		Calendar calEmitidoEm = DateUtils.getInstance().toCalendar(emitidoEm);
		if (calEmitidoEm != null && calEmitidoEm.after(Calendar.getInstance())){
			errors.add("singular.emitidoEm",
					new ActionMessage("ipdms.modules.entidade.emitidoEm.invalida"));
		}
	}
}
