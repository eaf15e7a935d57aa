package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

import java.util.HashSet;
import java.util.Set;

/**
 * A task (action link) offered at the stages it is linked to through EtapaTarefa: how it opens
 * (in the page, in a new window) and whether the stage's form is saved or opened with it.
 */
public class Tarefa extends SimplePersistentObject {

	/**
	 * Kept in step with hashCode, which delegates to the inherited hash just like equals.
	 */
	private static final long serialVersionUID = 7599134208425906377L;

	private String titulo;
	private String link;
	/**
	 * Kept separate from novaJanela; both flags are stored as given, with no check between them.
	 */
	private boolean abrirNaPagina;
	private boolean novaJanela;
	private boolean autoSaveEtapa;
	private boolean autoOpenEtapa;
	/**
	 * Starts as an empty set, so the getter returns null only if the setter was given null.
	 */
	private Set<EtapaTarefa> relacoesEtapaTarefa = new HashSet<EtapaTarefa>();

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

	public boolean getAbrirNaPagina() {
		return abrirNaPagina;
	}

	public void setAbrirNaPagina(boolean abrirNaPagina) {
		this.abrirNaPagina = abrirNaPagina;
	}

	public boolean getNovaJanela() {
		return novaJanela;
	}

	public void setNovaJanela(boolean novaJanela) {
		this.novaJanela = novaJanela;
	}

	public boolean getAutoSaveEtapa() {
		return autoSaveEtapa;
	}

	public void setAutoSaveEtapa(boolean autoSaveEtapa) {
		this.autoSaveEtapa = autoSaveEtapa;
	}

	public boolean getAutoOpenEtapa() {
		return autoOpenEtapa;
	}

	public void setAutoOpenEtapa(boolean autoOpenEtapa) {
		this.autoOpenEtapa = autoOpenEtapa;
	}

	public Set<EtapaTarefa> getRelacoesEtapaTarefa() {
		return relacoesEtapaTarefa;
	}

	public void setRelacoesEtapaTarefa(Set<EtapaTarefa> relacoesEtapaTarefa) {
		this.relacoesEtapaTarefa = relacoesEtapaTarefa;
	}

	/**
	 * Part of the key of EtapaTarefa, so tasks are equal by id.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Tarefa) {
			return super.equals(obj);
		}
		return false;
	}

	/**
	 * Delegates to the inherited hash so it stays consistent with the id-based equals above.
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
