/*
 * A plain holder with no behaviour of its own: each field is read and written only through its
 * getter and setter, and nothing here checks, trims or derives a value. Every setter stores the
 * reference it is given, so a Calendar or the attachment set passed in stays shared with the
 * caller, and later changes to it show here. Only anexos starts with a value; every other field is
 * null until set.
 */
package com.ixberex.guichetelectronico.domain.entity;

import com.ixberex.ipdms.domain.entity.AnexoGuichet;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * A guichet registration waiting for its e-mail confirmation: the data of the new collaborator,
 * keyed by the token sent by mail, and the attachments sent with it. Records older than the
 * allowed time are expired by their creation time.
 */
public class RegistrationConfirmation {
	/**
	 * The lookup key of the pending registration; this class neither makes nor checks it, so its
	 * uniqueness rests on whoever sets it.
	 */
	private String token;
	/**
	 * Never filled in here: it stays null until a caller sets it, and the Calendar is kept by
	 * reference, not copied.
	 */
	private Calendar dataCriacao;
	private String nome;
	private String tipoEntidade;
	private String numFiscal;
	private String numBi;
	private String morada;
	private String localidade;
	private String codPostal;
	private String codPostal2;
	private String telefone;
	private String telemovel;
	private String email;
	private String designacaoEntidade;
	private String nifEntidade;
	private Calendar dataNascimento;
	/**
	 * The chosen security question; PerguntaLoginGuichet compares equal only to its own type and
	 * otherwise defers to the persistent object's equals.
	 */
	private PerguntaLoginGuichet pergunta;
	/**
	 * The answer to pergunta, held exactly as the setter receives it.
	 */
	private String resposta;
	private String username;
	private String password;
	private String contacto;
	/**
	 * Starts as an empty HashSet, so getAnexos gives a set to add to without a null check unless
	 * setAnexos was given null; duplicates are decided by AnexoGuichet's equals and hashCode.
	 */
	private Set<AnexoGuichet> anexos = new HashSet<AnexoGuichet>();

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Calendar getDataCriacao() {
		return dataCriacao;
	}

	public void setDataCriacao(Calendar dataCriacao) {
		this.dataCriacao = dataCriacao;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getTipoEntidade() {
		return tipoEntidade;
	}

	public void setTipoEntidade(String tipoEntidade) {
		this.tipoEntidade = tipoEntidade;
	}

	public String getNumFiscal() {
		return numFiscal;
	}

	public void setNumFiscal(String numFiscal) {
		this.numFiscal = numFiscal;
	}

	public String getNumBi() {
		return numBi;
	}

	public void setNumBi(String numBi) {
		this.numBi = numBi;
	}

	public String getMorada() {
		return morada;
	}

	public void setMorada(String morada) {
		this.morada = morada;
	}

	public String getLocalidade() {
		return localidade;
	}

	public void setLocalidade(String localidade) {
		this.localidade = localidade;
	}

	public String getCodPostal() {
		return codPostal;
	}

	public void setCodPostal(String codPostal) {
		this.codPostal = codPostal;
	}

	public String getCodPostal2() {
		return codPostal2;
	}

	public void setCodPostal2(String codPostal2) {
		this.codPostal2 = codPostal2;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getTelemovel() {
		return telemovel;
	}

	public void setTelemovel(String telemovel) {
		this.telemovel = telemovel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDesignacaoEntidade() {
		return designacaoEntidade;
	}

	public void setDesignacaoEntidade(String designacaoEntidade) {
		this.designacaoEntidade = designacaoEntidade;
	}

	public String getNifEntidade() {
		return nifEntidade;
	}

	public void setNifEntidade(String nifEntidade) {
		this.nifEntidade = nifEntidade;
	}

	public Calendar getDataNascimento() {
		return dataNascimento;
	}

	public void setDataNascimento(Calendar dataNascimento) {
		this.dataNascimento = dataNascimento;
	}

	public PerguntaLoginGuichet getPergunta() {
		return pergunta;
	}

	public void setPergunta(PerguntaLoginGuichet pergunta) {
		this.pergunta = pergunta;
	}

	public String getResposta() {
		return resposta;
	}

	public void setResposta(String resposta) {
		this.resposta = resposta;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getContacto() {
		return contacto;
	}

	public void setContacto(String contacto) {
		this.contacto = contacto;
	}

	public Set<AnexoGuichet> getAnexos() {
		return anexos;
	}

	/**
	 * Replaces the whole set with the one given and shares it with the caller; null is accepted,
	 * and getAnexos then returns null.
	 */
	public void setAnexos(Set<AnexoGuichet> anexos) {
		this.anexos = anexos;
	}
}
