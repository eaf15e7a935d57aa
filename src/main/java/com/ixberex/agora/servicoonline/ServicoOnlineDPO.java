package com.ixberex.agora.servicoonline;

import java.io.Serializable;

/**
 * A process instance (ServicoOnline) as other programs see it: its content number, by which the
 * document service finds it again, and its title.
 */
public class ServicoOnlineDPO implements Serializable {

	private static final long serialVersionUID = -4252145532902316733L;

	/**
	 * This is boxed. A null number sent back to the document service is passed as null to
	 * getLatestBySigId.
	 */
	private Integer numeroConteudo;
	private String titulo;

	public Integer getNumeroConteudo() {
		return numeroConteudo;
	}

	public void setNumeroConteudo(Integer numeroConteudo) {
		this.numeroConteudo = numeroConteudo;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
}
