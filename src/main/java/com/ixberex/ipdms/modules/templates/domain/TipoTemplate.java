/*
 * Persists a template type: designation, description, the idSequencia and descricaoSequencia
 * strings, a removed flag and the set of Template objects of that type. It does not override
 * equals or hashCode, so it uses SimplePersistentObject's id-based equality as it stands.
 */
package com.ixberex.ipdms.modules.templates.domain;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

import java.util.HashSet;
import java.util.Set;

/**
 * A type of template, with the numbering sequence (idSequencia) and the text (descricaoSequencia)
 * that the numbers of documents made from its templates carry. Removing one only flags it.
 */
public class TipoTemplate extends SimplePersistentObject {

	private static final long serialVersionUID = -4427331612385919740L;

	private String designacao;
	private String descricao;
	private String idSequencia;
	private String descricaoSequencia;
	/**
	 * A Boolean starting at FALSE, so a new type is not removed; a call to setRemoved with null
	 * can still leave it null.
	 */
	private Boolean removed = Boolean.FALSE;
	/**
	 * Starts empty; nothing here sets Template.tipoTemplate to match, so callers must update both
	 * sides themselves.
	 */
	private Set<Template> templates = new HashSet<Template>();

	public String getDesignacao() {
		return designacao;
	}

	public void setDesignacao(String designacao) {
		this.designacao = designacao;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getIdSequencia() {
		return idSequencia;
	}

	public void setIdSequencia(String idSequencia) {
		this.idSequencia = idSequencia;
	}

	public String getDescricaoSequencia() {
		return descricaoSequencia;
	}

	public void setDescricaoSequencia(String descricaoSequencia) {
		this.descricaoSequencia = descricaoSequencia;
	}

	public Boolean getRemoved() {
		return removed;
	}

	public void setRemoved(Boolean removed) {
		this.removed = removed;
	}

	public Set<Template> getTemplates() {
		return templates;
	}

	public void setTemplates(Set<Template> templates) {
		this.templates = templates;
	}
}
