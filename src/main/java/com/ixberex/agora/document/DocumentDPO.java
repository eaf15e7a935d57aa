package com.ixberex.agora.document;

import java.io.Serializable;

/**
 * A document as the document service hands it to other programs: its content number, which
 * getDocument and getDocumentosByDocumento take back, and its designation.
 */
public class DocumentDPO implements Serializable {

	private static final long serialVersionUID = -4481054751128715142L;

	/**
	 * This is boxed, so it stays null until set. getDocument takes an int, so handing a null
	 * number back to it throws NullPointerException on unboxing.
	 */
	private Integer numeroConteudo;
	private String designacao;

	public Integer getNumeroConteudo() {
		return numeroConteudo;
	}

	public void setNumeroConteudo(Integer numeroConteudo) {
		this.numeroConteudo = numeroConteudo;
	}

	public String getDesignacao() {
		return designacao;
	}

	public void setDesignacao(String designacao) {
		this.designacao = designacao;
	}
}
