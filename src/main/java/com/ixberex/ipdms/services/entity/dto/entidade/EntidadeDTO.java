/*
 * Carries the fields common to an entity: name, tax number, a country code and its description,
 * contact numbers, email, an external id, an active flag and an address given by id.
 * EntidadeSingularDTO adds no fields, so for a person these getters and setters hold all of the
 * record's data.
 */
package com.ixberex.ipdms.services.entity.dto.entidade;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

/**
 * Data common to persons and companies. idMorada names the stored address that becomes the
 * principal one when the entity is created.
 */
public class EntidadeDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = 2073896721501819521L;

	/**
	 * Boxed, so null marks an entity without a numeric id; it is kept apart from the inherited
	 * text uuid.
	 */
	private Long id;
	private String nome;
	private String nif;
	/**
	 * The country is held twice, as a code here and as readable text in descricaoPais; nothing
	 * here keeps the two in step.
	 */
	private String siglaPais;
	private String descricaoPais;
	private String telefone1;
	private String telefone2;
	private String fax;
	private String email;
	private String telemovel;
	private String idExterno;
	/**
	 * Primitive, so a new DTO is inactive until setActiva(true) is called.
	 */
	private boolean activa;
	/**
	 * Refers to an address by id only; null means none was given.
	 */
	private Long idMorada;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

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

	public String getSiglaPais() {
		return siglaPais;
	}

	public void setSiglaPais(String siglaPais) {
		this.siglaPais = siglaPais;
	}

	public String getDescricaoPais() {
		return descricaoPais;
	}

	public void setDescricaoPais(String descricaoPais) {
		this.descricaoPais = descricaoPais;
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

	public String getTelemovel() {
		return telemovel;
	}

	public void setTelemovel(String telemovel) {
		this.telemovel = telemovel;
	}

	public String getIdExterno() {
		return idExterno;
	}

	public void setIdExterno(String idExterno) {
		this.idExterno = idExterno;
	}

	public boolean isActiva() {
		return activa;
	}

	public void setActiva(boolean activa) {
		this.activa = activa;
	}

	public Long getIdMorada() {
		return idMorada;
	}

	public void setIdMorada(Long idMorada) {
		this.idMorada = idMorada;
	}
}
