package com.ixberex.ipdms.comum.formbean;

/**
 * Foreign address form fields: the country and the address as free text.
 */
public class MoradaEstrangeiraFormBean extends MoradaFormBean {
	private static final long serialVersionUID = 1L;

	private String pais;
	/**
	 * The whole foreign address is one free-text field, with no split into street, number and city
	 * as in the Brazilian form.
	 */
	private String morada;

	public String getPais() {
		return pais;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}

	public String getMorada() {
		return morada;
	}

	public void setMorada(String morada) {
		this.morada = morada;
	}
}
