/*
 * Holds one user's menu data so it can be cached. MenuController fills an instance on a cache miss
 * and stores it in the menu cache under the upper-cased user name. On later hits it copies each
 * property back into the request attribute of the same name. CleanCacheAction discards all
 * instances at once.
 */
package com.ixberex.ipdms.comum.controller;

import com.ixberex.ipdms.comum.controller.entry.IMenuEntry;

import java.util.List;

/**
 * Menu entries and menu data cached per user.
 */
public class GroupedMenuEntry {

	/**
	 * Each list is the sorted result of a MenuHelper conversion; the setters keep the given
	 * reference without copying it.
	 */
	private List<IMenuEntry> aplicacoes;

	private List<IMenuEntry> areasInstrucao;

	private List<IMenuEntry> processosTramitacao;

	private List<IMenuEntry> modulosPesquisa;

	private List<IMenuEntry> modulosWithLevels;
	
	/**
	 * Image attribute fragment (src and alt) built by MenuController, or an empty string when no
	 * logo is configured.
	 */
	private String logotipo;
	
	private String rodape;
	
	/**
	 * Holds "true" or "false", the string form of the logged user's analyst flag.
	 */
	private String analista;

	public GroupedMenuEntry() {
		// do nothing
	}

	public List<IMenuEntry> getAplicacoes() {
		return aplicacoes;
	}

	public void setAplicacoes(List<IMenuEntry> aplicacoes) {
		this.aplicacoes = aplicacoes;
	}

	public List<IMenuEntry> getAreasInstrucao() {
		return areasInstrucao;
	}

	public void setAreasInstrucao(List<IMenuEntry> areasInstrucao) {
		this.areasInstrucao = areasInstrucao;
	}

	public List<IMenuEntry> getProcessosTramitacao() {
		return processosTramitacao;
	}

	public void setProcessosTramitacao(List<IMenuEntry> processosTramitacao) {
		this.processosTramitacao = processosTramitacao;
	}

	public List<IMenuEntry> getModulosPesquisa() {
		return modulosPesquisa;
	}

	public void setModulosPesquisa(List<IMenuEntry> modulosPesquisa) {
		this.modulosPesquisa = modulosPesquisa;
	}

	public List<IMenuEntry> getModulosWithLevels() {
		return modulosWithLevels;
	}

	public void setModulosWithLevels(List<IMenuEntry> modulosWithLevels) {
		this.modulosWithLevels = modulosWithLevels;
	}
	
	public String getLogotipo() {
		return logotipo;
	}

	public void setLogotipo(String logotipo) {
		this.logotipo = logotipo;
	}
	
	public String getRodape() {
		return rodape;
	}

	public void setRodape(String rodape) {
		this.rodape = rodape;
	}

	public String getAnalista() {
		return analista;
	}

	public void setAnalista(String analista) {
		this.analista = analista;
	}

	
}
