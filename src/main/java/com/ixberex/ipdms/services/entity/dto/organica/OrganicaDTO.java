/*
 * Carries an organic unit: id, designation, abbreviation, external id, phone, fax, email and an
 * active flag.
 */
package com.ixberex.ipdms.services.entity.dto.organica;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

/**
 * An organic unit.
 */
public class OrganicaDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = -1650117815552570547L;

	/**
	 * Boxed, so it is null until set.
	 */
	private Long id;
	private String designacao;
	private String sigla;
	/**
	 * A second, text identifier, held apart from both the numeric id and the inherited uuid.
	 */
	private String idExterno;
	private String telefone;
	private String fax;
	private String email;
	/**
	 * The property is named active here but activa in FuncaoDTO and EntidadeDTO, so the bean
	 * property names differ between these classes.
	 */
	private boolean active;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDesignacao() {
		return designacao;
	}

	public void setDesignacao(String designacao) {
		this.designacao = designacao;
	}

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

	public String getIdExterno() {
		return idExterno;
	}

	public void setIdExterno(String idExterno) {
		this.idExterno = idExterno;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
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

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
