package com.ixberex.ipdms.mobile.entities;

/**
 * An attribute of a process's step as the mobile API shows it: its name and its value.
 */
public class AtributoEtapaDTOMobile {

	/**
	 * Name and value are both plain text; nothing here checks or converts them.
	 */
	private String nome;
	private String valor;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}
}
