/*
 * Persists a document template: title, description, abbreviation, the file's original name, its
 * TipoTemplate and the set of Organica units tied to it. A template counts as having a physical
 * file only when that name is non-empty, and removal is a flag on the object. Identity comes from
 * SimplePersistentObject's id, narrowed so that a template equals only other templates.
 */
package com.ixberex.ipdms.modules.templates.domain;

import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.persistence.SimplePersistentObject;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * A document template (Word, ODF, Excel) of a type, with the organic units that may use it (none
 * means every unit). Its file is stored by TemplateFileManager; removing one only flags it.
 */
public class Template extends SimplePersistentObject implements IEntityWithFile {

	private static final long serialVersionUID = 5209118418452417262L;

	private String titulo;
	private String descricao;
	private String sigla;
	private String nomeOriginalFicheiro;
	private TipoTemplate tipoTemplate;
	/**
	 * Starts empty rather than null so addOrganica can add at once; setOrganicas replaces the set
	 * itself, not its contents.
	 */
	private Set<Organica> organicas = new HashSet<Organica>();
	/**
	 * A plain flag that callers set; nothing in this class reads it.
	 */
	private boolean removed;

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

	public String getNomeOriginalFicheiro() {
		return nomeOriginalFicheiro;
	}

	public void setNomeOriginalFicheiro(String nomeOriginalFicheiro) {
		this.nomeOriginalFicheiro = nomeOriginalFicheiro;
	}

	public TipoTemplate getTipoTemplate() {
		return tipoTemplate;
	}

	public void setTipoTemplate(TipoTemplate tipoTemplate) {
		this.tipoTemplate = tipoTemplate;
	}

	public Set<Organica> getOrganicas() {
		return organicas;
	}

	public void setOrganicas(Set<Organica> organicas) {
		this.organicas = organicas;
	}

	public boolean isRemoved() {
		return removed;
	}

	public void setRemoved(boolean removed) {
		this.removed = removed;
	}

	public void addOrganica(Organica organica) {
		getOrganicas().add(organica);
	}

	public boolean hasPhysicalFile() {
		// isNotEmpty is false for both null and an empty string, so either one makes a template
		// report no file.
		return StringUtils.isNotEmpty(getNomeOriginalFicheiro());
	}

	@Override
	public boolean equals(Object obj) {
		// Only a Template can be equal here; for a Template the id comparison of the base class
		// then decides.
		if (obj instanceof Template) {
			return super.equals(obj);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Reuses the id-based hash so it stays in step with equals; an unsaved template, with id
		// 0, hashes by identity.
		return super.hashCode();
	}
}
