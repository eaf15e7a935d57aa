/*
 * Holds one entry of an options list and adapts it to IHtmlSelectOption so it can be rendered in a
 * select. It points back to the ListaOpcoes it belongs to.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.html.IHtmlSelectOption;
import com.ixberex.ipdms.persistence.SimplePersistentObject;

/**
 * One option of a ListaOpcoes (list of options), known by its sigla within its list; in a select
 * it shows its titulo and sends its sigla.
 */
public class Opcao extends SimplePersistentObject implements IHtmlSelectOption {

	private static final long serialVersionUID = -6016806396006367187L;

	private String titulo;
	private String descricao;
	private String sigla;
	private String idExterno;
	/**
	 * A primitive, so a new option is inactive (false) until this is set.
	 */
	private boolean activo;
	private ListaOpcoes listaOpcoes;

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

	public boolean isActivo() {
		return activo;
	}

	public void setActivo(boolean activo) {
		this.activo = activo;
	}

	public ListaOpcoes getListaOpcoes() {
		return listaOpcoes;
	}

	public void setListaOpcoes(ListaOpcoes listaOpcoes) {
		this.listaOpcoes = listaOpcoes;
	}

	/**
	 * These two methods implement IHtmlSelectOption: the visible title is titulo and the submitted
	 * value is sigla. Two options with the same sigla in one select therefore send the same value.
	 */
	public String getTitle() {
		return getTitulo();
	}

	public String getValue() {
		return getSigla();
	}

	@Override
	public boolean equals(Object obj) {
		// Equality is the inherited one, limited to Opcao instances; titulo, sigla and the owning
		// list are not compared here.
		if (obj instanceof Opcao) {
			return super.equals(obj);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
