/*
 * The state, municipality and address parts are plain strings that Struts fills from the request
 * and that the getters hand back unchanged; the address id comes from MoradaFormBean. Nothing here
 * validates them or ties the state to the municipality.
 */
package com.ixberex.ipdms.comum.formbean;

/**
 * Brazilian address form fields: state and municipality identifiers plus the free text of the
 * address, named as in MoradaBR so that the properties copy across.
 */
public class MoradaBRFormBean extends MoradaFormBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as strings, so converting the identifiers to numbers, and failing on bad input, is left
	 * to the code that reads them.
	 */
	private String idEstado;
	private String idMunicipio;
	private String endereco;
	/**
	 * A text field, unlike the inherited long id, so an entry such as letters after the number is
	 * kept as typed.
	 */
	private String numero;
	private String complemento;
	private String bairro;
	private String cidade;
	private String cep;

	public String getIdEstado() {
		return idEstado;
	}

	public void setIdEstado(String idEstado) {
		this.idEstado = idEstado;
	}

	public String getIdMunicipio() {
		return idMunicipio;
	}

	public void setIdMunicipio(String idMunicipio) {
		this.idMunicipio = idMunicipio;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}
}
