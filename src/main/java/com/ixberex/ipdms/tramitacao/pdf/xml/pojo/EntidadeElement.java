package com.ixberex.ipdms.tramitacao.pdf.xml.pojo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * The principal entity of a process as written into the PDF's XML; the BI number only for
 * singular entities.
 */
@XStreamAlias(value = "EntidadeElement")
public class EntidadeElement implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Field names become element names. A null bi, as for non-singular entities, is left out of
	 * the XML.
	 */
	private String nome;

	private String nif;

	private String bi;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getNif() {
		return nif;
	}

	public void setNif(String nif) {
		this.nif = nif;
	}

	public String getBi() {
		return bi;
	}

	public void setBi(String bi) {
		this.bi = bi;
	}
}
