/*
 * Mutable bean holding six search fields, each read and written only through its own getter and
 * setter. Callers can build their own instances or share one process-wide instance obtained from
 * getInstance.
 */
package com.ixberex.ipdms.comum.action.util;

public class SearchParameters {

	private String tipoProcesso;

	private Integer variante;

	/**
	 * Primitive flag, so it reads false when never set, while every other field defaults to null.
	 */
	private boolean tipoProcura;

	private String numProcesso;

	private String nomeEntidade;

	private String nifEntidade;

	/**
	 * Shared instance created lazily by getInstance; values set on it are seen by every caller
	 * that goes through getInstance.
	 */
	private static SearchParameters instance;

	public SearchParameters() {
	}

	/**
	 * Fills every field except tipoProcesso, which stays null until setTipoProcesso is called.
	 */
	public SearchParameters(Integer variante, boolean tipoProcura,
			String numProcesso, String nomeEntidade, String nifEntidade) {
		this.variante = variante;
		this.tipoProcura = tipoProcura;
		this.numProcesso = numProcesso;
		this.nomeEntidade = nomeEntidade;
		this.nifEntidade = nifEntidade;
	}

	/**
	 * Creates the shared instance on the first call; later calls return that same object with
	 * whatever values earlier callers set on it.
	 */
	public static SearchParameters getInstance() {
		if (instance == null) {
			instance = new SearchParameters();
		}
		return instance;
	}

	public String getTipoProcesso() {
		return tipoProcesso;
	}

	public void setTipoProcesso(String tipoProcesso) {
		this.tipoProcesso = tipoProcesso;
	}

	public Integer getVariante() {
		return variante;
	}

	public void setVariante(Integer variante) {
		this.variante = variante;
	}

	public boolean isTipoProcura() {
		return tipoProcura;
	}

	public void setTipoProcura(boolean tipoProcura) {
		this.tipoProcura = tipoProcura;
	}

	public String getNumProcesso() {
		return numProcesso;
	}

	public void setNumProcesso(String numProcesso) {
		this.numProcesso = numProcesso;
	}

	public String getNomeEntidade() {
		return nomeEntidade;
	}

	public void setNomeEntidade(String nomeEntidade) {
		this.nomeEntidade = nomeEntidade;
	}

	public String getNifEntidade() {
		return nifEntidade;
	}

	public void setNifEntidade(String nifEntidade) {
		this.nifEntidade = nifEntidade;
	}
}
