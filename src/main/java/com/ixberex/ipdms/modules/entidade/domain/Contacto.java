/*
 * Serializable holder for a contact's details: nome, funcao, email, three phone numbers each with
 * its own default flag, fax, and a linked morada. Every member is a plain getter or setter with no
 * checks, so nulls and empty strings are stored as given.
 */
package com.ixberex.ipdms.modules.entidade.domain;

import java.io.Serializable;

public class Contacto implements Serializable {

	private static final long serialVersionUID = -3361427924423417560L;
	
	/**
	 * Primitive, so a contact whose id was never set reports 0 rather than null.
	 */
	private long id;
	/**
	 * Held by interface type; nothing here sets a back-reference on the morada, unlike
	 * Entidade.addAllMoradas.
	 */
	private IMoradaEntidade morada;
	private String nome;
	private String funcao;
	private String email;
	private String telefoneTrabalho;
	/**
	 * The three default flags are independent: setting one to true never clears the others, so
	 * several flags, or none, can be marked default.
	 */
	private boolean telefoneTrabalhoDefault;
	private String telefonePessoal;
	private boolean telefonePessoalDefault;
	private String telemovel;
	private boolean telemovelDefault;
	private String fax;
	
	public long getId() {
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
	}

	public IMoradaEntidade getMorada() {
		return morada;
	}
	
	public void setMorada(IMoradaEntidade morada) {
		this.morada = morada;
	}

	public String getNome() {
		return nome;
	}
	
	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getFuncao() {
		return funcao;
	}
	
	public void setFuncao(String funcao) {
		this.funcao = funcao;
	}

	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}

	public String getTelefoneTrabalho() {
		return telefoneTrabalho;
	}
	
	public void setTelefoneTrabalho(String telefoneTrabalho) {
		this.telefoneTrabalho = telefoneTrabalho;
	}

	public boolean isTelefoneTrabalhoDefault() {
		return telefoneTrabalhoDefault;
	}
	
	public void setTelefoneTrabalhoDefault(boolean telefoneTrabalhoDefault) {
		this.telefoneTrabalhoDefault = telefoneTrabalhoDefault;
	}

	public String getTelefonePessoal() {
		return telefonePessoal;
	}
	
	public void setTelefonePessoal(String telefonePessoal) {
		this.telefonePessoal = telefonePessoal;
	}
	
	public boolean isTelefonePessoalDefault() {
		return telefonePessoalDefault;
	}
	
	public void setTelefonePessoalDefault(boolean telefonePessoalDefault) {
		this.telefonePessoalDefault = telefonePessoalDefault;
	}

	public String getTelemovel() {
		return telemovel;
	}
	
	public void setTelemovel(String telemovel) {
		this.telemovel = telemovel;
	}

	public boolean isTelemovelDefault() {
		return telemovelDefault;
	}
	
	public void setTelemovelDefault(boolean telemovelDefault) {
		this.telemovelDefault = telemovelDefault;
	}

	public String getFax() {
		return fax;
	}
	
	public void setFax(String fax) {
		this.fax = fax;
	}

}
