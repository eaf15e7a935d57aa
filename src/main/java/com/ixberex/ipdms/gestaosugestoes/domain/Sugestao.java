package com.ixberex.ipdms.gestaosugestoes.domain;

import com.ixberex.ipdms.domain.entity.ServicoOnline;

/**
 * A suggestion: a process with its description and the name and contacts of who made it, with
 * the preferred contact ("E" for e-mail, otherwise a phone).
 */
public class Sugestao extends ServicoOnline {

	private static final long serialVersionUID = 2016633950224416446L;

	private String nome;
	private String email;
	private String telefone;
	/**
	 * Mobile number kept apart from telefone; either may be empty.
	 */
	private String telemovel;
	/**
	 * Stored as given; nothing here checks that the preferred contact is filled in, so "E" may be
	 * set with an empty email.
	 */
	private String contactoPref;
	private String descricao;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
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

	public String getContactoPref() {
		return contactoPref;
	}

	public void setContactoPref(String contactoPref) {
		this.contactoPref = contactoPref;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
}
