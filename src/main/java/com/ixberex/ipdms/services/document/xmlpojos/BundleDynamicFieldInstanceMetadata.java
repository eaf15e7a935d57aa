package com.ixberex.ipdms.services.document.xmlpojos;

/**
 * A signer field of a document's dynamic form, serialized into metadata.xml: its label, its value
 * and when the form was filled in.
 */
public class BundleDynamicFieldInstanceMetadata {
	private String label;
	private String valor;
	/**
	 * This is a String rather than a date type, because fileToMetadata permits only strings,
	 * primitives and a few listed types when reading.
	 */
	private String dataCricao;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public String getDataCricao() {
		return dataCricao;
	}

	public void setDataCricao(String dataCricao) {
		this.dataCricao = dataCricao;
	}
}
