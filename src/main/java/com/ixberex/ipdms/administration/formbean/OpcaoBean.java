/*
 * A mutable bean carrying one option's fields between the form and its caller; the setters store
 * values unchecked, so empty or repeated titles and siglas pass through.
 */
package com.ixberex.ipdms.administration.formbean;

import java.io.Serializable;

/**
 * One option of an option list as the form edits it; a new option has no numero.
 */
public class OpcaoBean implements Serializable {

	private static final long serialVersionUID = -2270148390215635148L;

	/**
	 * An Integer rather than an int, so null can mark an unsaved option apart from any stored
	 * number.
	 */
	private Integer numero;
	private String titulo;
	private String descricao;
	private String sigla;
	private String idExterno;

	public Integer getNumero() {
		return numero;
	}

	public void setNumero(Integer numero) {
		this.numero = numero;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

	public String getIdExterno() {
		return idExterno;
	}

	public void setIdExterno(String idExterno) {
		this.idExterno = idExterno;
	}
}
