/*
 * Carries a task: its id, title, the link it points to and four flags about how the link opens and
 * about its stage.
 */
package com.ixberex.ipdms.services.entity.dto.tarefa;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

/**
 * A task: its title, the link it opens and how it opens.
 */
public class TarefaDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = -1150921059213631170L;

	/**
	 * Null until set; kept apart from the inherited text uuid.
	 */
	private Long id;
	private String titulo;
	/**
	 * Stored as given, with no check on its format.
	 */
	private String link;
	/**
	 * Like the other three flags, a primitive boolean, so it is false on a new DTO until its
	 * setter is called.
	 */
	private boolean abrirNaPagina;
	private boolean novaJanela;
	private boolean autoSaveEtapa;
	private boolean autoOpenEtapa;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public boolean isAbrirNaPagina() {
		return abrirNaPagina;
	}

	public void setAbrirNaPagina(boolean abrirNaPagina) {
		this.abrirNaPagina = abrirNaPagina;
	}

	public boolean isNovaJanela() {
		return novaJanela;
	}

	public void setNovaJanela(boolean novaJanela) {
		this.novaJanela = novaJanela;
	}

	public boolean isAutoSaveEtapa() {
		return autoSaveEtapa;
	}

	public void setAutoSaveEtapa(boolean autoSaveEtapa) {
		this.autoSaveEtapa = autoSaveEtapa;
	}

	public boolean isAutoOpenEtapa() {
		return autoOpenEtapa;
	}

	public void setAutoOpenEtapa(boolean autoOpenEtapa) {
		this.autoOpenEtapa = autoOpenEtapa;
	}
}
