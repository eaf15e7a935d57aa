/*
 * Carries the identification and contact input for a collective entity. Every value stays a raw
 * string, exactly as set, with no parsing or checking. The class is Serializable, and its validate
 * method adds nothing to the ActionErrors it is given.
 */
package com.ixberex.ipdms.modules.entidade.formbean;

import java.io.Serializable;

import org.apache.struts.action.ActionErrors;

/**
 * Data for a collective entity (a company or body); every value is kept as text.
 */
public class EntidadeColectivaFormBean implements Serializable {

	/**
	 * This is the Java serialization version id. Changing it makes instances serialized under the
	 * old id unreadable.
	 */
	private static final long serialVersionUID = -2230542461738418325L;

	/**
	 * The registry number is text, so it is not limited to digits or to the range of a numeric
	 * type.
	 */
	private String numeroCRPC;
	/**
	 * The CAE code and its description are separate strings, and nothing here keeps descricaoCae
	 * in step with cae.
	 */
	private String cae;
	private String descricaoCae;
	private String segmentoMercado;
	/**
	 * The company-type sigla is stored as given; no lookup against known types is made here.
	 */
	private String siglaTipoSociedade;
	/**
	 * Phone, mobile and fax numbers are text, so leading zeros, spaces and a plus sign are kept as
	 * typed.
	 */
	private String telefone1;
	private String telefone2;
	private String telemovel;
	private String fax;
	/**
	 * The email and homepage are stored unchecked, and either may be null or an empty string.
	 */
	private String email;
	private String homepage;
	private String nomeAlternativo;

	public String getNumeroCRPC() {
		return numeroCRPC;
	}

	public void setNumeroCRPC(String numeroCRPC) {
		this.numeroCRPC = numeroCRPC;
	}

	public String getCae() {
		return cae;
	}

	public void setCae(String cae) {
		this.cae = cae;
	}

	public String getDescricaoCae() {
		return descricaoCae;
	}

	public void setDescricaoCae(String descricaoCae) {
		this.descricaoCae = descricaoCae;
	}

	public String getSegmentoMercado() {
		return segmentoMercado;
	}

	public void setSegmentoMercado(String segmentoMercado) {
		this.segmentoMercado = segmentoMercado;
	}

	public String getSiglaTipoSociedade() {
		return siglaTipoSociedade;
	}

	public void setSiglaTipoSociedade(String siglaTipoSociedade) {
		this.siglaTipoSociedade = siglaTipoSociedade;
	}

	public String getTelefone1() {
		return telefone1;
	}

	public void setTelefone1(String telefone1) {
		this.telefone1 = telefone1;
	}

	public String getTelefone2() {
		return telefone2;
	}

	public void setTelefone2(String telefone2) {
		this.telefone2 = telefone2;
	}

	public String getTelemovel() {
		return telemovel;
	}

	public void setTelemovel(String telemovel) {
		this.telemovel = telemovel;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHomepage() {
		return homepage;
	}

	public void setHomepage(String homepage) {
		this.homepage = homepage;
	}

	public String getNomeAlternativo() {
		return nomeAlternativo;
	}

	public void setNomeAlternativo(String nomeAlternativo) {
		this.nomeAlternativo = nomeAlternativo;
	}

	/**
	 * Called by EntidadeFormBean for every entity that is not singular.
	 */
	public void validate(ActionErrors errors) {
		// The collective entity's fields carry no checks of their own; the address checks are
		// EntidadeFormBean's.
	}
}
