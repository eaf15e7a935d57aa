/*
 * Mutable bean for the mobile API, with the default constructor and a getter and setter for each
 * of its seven string fields. There are no checks, so a field stays null until it is set. Whatever
 * ConteudoDTOMobile holds comes on top of these fields.
 */
package com.ixberex.ipdms.mobile.entities;

/**
 * The personal data of a collaborator as the mobile API shows it.
 */
public class ColaboradorDTOMobile extends ConteudoDTOMobile {

	private String nome;
	private String morada;
	private String telefone;
	private String telemovel;
	private String fax;
	private String email;
	private String login;

	public String getNome() {
		return nome;
	}

	/**
	 * Each setter stores its argument as given, null or empty included, and overwrites the
	 * previous value.
	 */
	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getMorada() {
		return morada;
	}

	public void setMorada(String morada) {
		this.morada = morada;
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

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}
}
