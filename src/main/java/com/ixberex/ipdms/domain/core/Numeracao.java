/*
 * Plain holder for the base values of a numbering scheme: its type key, a description, a starting
 * value and a maximum value.
 */
package com.ixberex.ipdms.domain.core;

/**
 * Classe que encapsula os valores base de uma numeração
 *
 */
public class Numeracao {

	private String tipoNumeracao;
	
	private String descricao;
	
	/**
	 * Both bounds are longs and stay 0 until they are set.
	 */
	private long valorInicial;
	
	private long valorMaximo;

	public String getTipoNumeracao() {
		return tipoNumeracao;
	}

	public void setTipoNumeracao(String tipoNumeracao) {
		this.tipoNumeracao = tipoNumeracao;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public long getValorInicial() {
		return valorInicial;
	}

	public void setValorInicial(long valorInicial) {
		this.valorInicial = valorInicial;
	}

	public long getValorMaximo() {
		return valorMaximo;
	}

	public void setValorMaximo(long valorMaximo) {
		this.valorMaximo = valorMaximo;
	}
	
	
}
