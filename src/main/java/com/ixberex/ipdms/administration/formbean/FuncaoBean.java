package com.ixberex.ipdms.administration.formbean;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

/**
 * One row of the function list, with a checkbox flag and its editable fields.
 */
public class FuncaoBean implements Serializable {

	private static final long serialVersionUID = -7746882308235215489L;

	private boolean seleccionada;
	private Integer numero;
	private String nome;
	private String descricao;
	private String idExterno;
	
	public FuncaoBean() {
		super();
	}

	public String getDescricao() {
		return descricao;
	}

	public String getIdExterno() {
		return idExterno;
	}

	public String getNome() {
		return nome;
	}

	public boolean isSeleccionada() {
		return seleccionada;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setIdExterno(String idExterno) {
		this.idExterno = idExterno;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setSeleccionada(boolean seleccionada) {
		this.seleccionada = seleccionada;
	}
	
	public Integer getNumero() {
		return numero;
	}

	public void setNumero(Integer numero) {
		this.numero = numero;
	}

	/**
	 * Verifica se este elemento não existe na base de dados.
	 * 
	 * @return true , se este elemento não existe na base de dados (ainda).
	 * false, se existe.
	 */
	public boolean isNew() {
		// A number of null or 0 both count as not yet stored.
		return getNumero() == null || getNumero().intValue() == 0;
	}

	/**
	 * Verifica se este elemento está vazio ou, pelo menos
	 * que está suficientemente vazio para ser ignorado.
	 * 
	 * @return true, se não tiver número nem dados de texto.
	 */
	public boolean isEmpty() {
		// A row counts as empty only when it has no number, null or 0, and its name, description
		// and external id are all blank. Whitespace-only text counts as blank.
		return (numero == null || numero.intValue() == 0) &&
			StringUtils.isBlank(nome) &&
			StringUtils.isBlank(descricao) &&
			StringUtils.isBlank(idExterno);
	}
	
}
