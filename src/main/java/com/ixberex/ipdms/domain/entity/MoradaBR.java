/*
 * Stores a Brazilian address and formats it as one line for display. getMoradaDescription builds a
 * fixed sequence of parts, drops the empty ones and joins the rest with commas. idEstado and
 * idMunicipio are stored but play no part in that text.
 */
package com.ixberex.ipdms.domain.entity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * A Brazilian address: state and municipality picked from the address tables (by id), and the
 * street address, number, complement, district, city and CEP.
 */
public class MoradaBR implements IMorada {

	private static final long serialVersionUID = 6402795613592331874L;

	private long id;
	private String idEstado;
	private String idMunicipio;
	private String endereco;
	private String numero;
	private String complemento;
	private String bairro;
	private String cidade;
	private String cep;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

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

	/**
	 * The filled parts in the usual order, e.g. "Rua A, 10, Centro, 01000-000 São Paulo".
	 */
	public String getMoradaDescription() {
		List<String> parts = new ArrayList<String>();
		// The fifth part joins CEP and city with a space and is trimmed. For example, with only
		// cidade "Recife" set, the part becomes "" + " " + "Recife", which trims to "Recife", and
		// that is the whole result.
		for (String part : new String[] { getEndereco(), getNumero(), getComplemento(), getBairro(),
				StringUtils.trimToEmpty(StringUtils.defaultString(getCep()) + " " + StringUtils.defaultString(getCidade())) }) {
			// isNotEmpty skips null and "" but keeps a string of spaces, so a field holding only
			// spaces still appears between commas. The trimmed CEP-city part becomes empty when
			// both are null and is skipped.
			if (StringUtils.isNotEmpty(part)) {
				parts.add(part);
			}
		}
		// When no part is filled the result is the empty string, never null.
		return StringUtils.join(parts, ", ");
	}
}
