/*
 * Holds a generated payment reference and its payment id, set only by the constructor and read
 * through getters.
 */
package com.ixberex.ipdms.integration.scgp;

public class Referencia {
	private String referencia;
	private Integer idPagamento;
	
	public Integer getIdPagamento() {
		return this.idPagamento;
	}

	public String getReferencia() {
		return this.referencia;
	}
	
	public Referencia(String referenciagerada, Integer idpagamento) {
		referencia = referenciagerada;
		idPagamento = idpagamento;
	}
}
