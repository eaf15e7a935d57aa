/*
 * Persistent item of a guichet menu. It holds a type, short and long descriptions, a display
 * order, three permission flags, start and end dates, content, two links and the flag that chooses
 * between them. Each item belongs to a parent MenuGuichet and a Variante and carries a set of
 * AnexoGuichet attachments. Items sort by the parent menu's title, not by ordem.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

import java.util.Calendar;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;

public class MenuItemGuichet extends SimplePersistentObject implements Comparable<MenuItemGuichet> {

	private static final long serialVersionUID = 2435366190386370113L;

	
	private String tipo;
 
	private String descricaoCurta;
	
	private String descricao;
	
	/**
	 * Primitive int, so an item never has a null order and defaults to 0.
	 */
	private int ordem;
	
	/**
	 * The permission flags are Boolean wrappers and may be null when unset, so callers face three
	 * states rather than two.
	 */
	private Boolean permLogin;
	
	private Boolean permSingular;
	
	private Boolean permEntidade;
	
	/**
	 * dataInicio and dataFim are stored as given; nothing in this class checks that the start
	 * precedes the end.
	 */
	private Calendar dataInicio;
	
	private Calendar dataFim;
	
	private String conteudo;
	
	private String linkUrl;
	
	// Localização da página completa
	private String linkVisualizacao;
	
	/**
	 * Se <code>Verdadeiro</code> utiliza o linkUrl para 
	 * aceder a uma página externa ao IPDMS, caso contrário 
	 * utiliza o linkVisualizacao
	 */
	private Boolean linkExterno;
	
	// menu
	private MenuGuichet menuSuperior;
	
	// variante
	private Variante variante;
	
	private Set<AnexoGuichet> anexos;

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getDescricaoCurta() {
		return descricaoCurta;
	}

	public void setDescricaoCurta(String descricaoCurta) {
		this.descricaoCurta = descricaoCurta;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public int getOrdem() {
		return ordem;
	}

	public void setOrdem(int ordem) {
		this.ordem = ordem;
	}

	public Boolean getPermLogin() {
		return permLogin;
	}

	public void setPermLogin(Boolean permLogin) {
		this.permLogin = permLogin;
	}

	public Boolean getPermSingular() {
		return permSingular;
	}

	public void setPermSingular(Boolean permSingular) {
		this.permSingular = permSingular;
	}

	public Boolean getPermEntidade() {
		return permEntidade;
	}

	public void setPermEntidade(Boolean permEntidade) {
		this.permEntidade = permEntidade;
	}

	public Calendar getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Calendar dataInicio) {
		this.dataInicio = dataInicio;
	}

	public Calendar getDataFim() {
		return dataFim;
	}

	public void setDataFim(Calendar dataFim) {
		this.dataFim = dataFim;
	}

	public String getConteudo() {
		return conteudo;
	}

	public void setConteudo(String conteudo) {
		this.conteudo = conteudo;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getLinkVisualizacao() {
		return linkVisualizacao;
	}

	public void setLinkVisualizacao(String linkVisualizacao) {
		this.linkVisualizacao = linkVisualizacao;
	}

	public MenuGuichet getMenuSuperior() {
		return menuSuperior;
	}

	public void setMenuSuperior(MenuGuichet menuSuperior) {
		this.menuSuperior = menuSuperior;
	}

	public Variante getVariante() {
		return variante;
	}

	public void setVariante(Variante variante) {
		this.variante = variante;
	}

	public Set<AnexoGuichet> getAnexos() {
		return anexos;
	}

	public void setAnexos(Set<AnexoGuichet> anexos) {
		this.anexos = anexos;
	}


	public Boolean getLinkExterno() {
		return linkExterno;
	}

	public void setLinkExterno(Boolean linkExterno) {
		this.linkExterno = linkExterno;
	}
	
	@Override
	public boolean equals(Object obj) 
	{
		// Only another MenuItemGuichet can be equal; the remaining comparison is inherited from
		// SimplePersistentObject.
		if (obj instanceof MenuItemGuichet) 
		{
			return super.equals(obj);
		}
		return false;
	}

	public String toString() {
		// Reflection prints every field, including the parent menu, variante and attachments set,
		// so their own toString output appears too.
		return ToStringBuilder.reflectionToString(this);
	}

	@Override
	public int compareTo(MenuItemGuichet o) {
		// Compares parent menu titles case-insensitively. Both items need a menuSuperior with a
		// non-null title, or a NullPointerException follows. Items under the same menu compare as
		// 0 whatever their ordem, and titles "Ajuda" and "ajuda" also give 0.
		return getMenuSuperior().getTitulo().compareToIgnoreCase(o.getMenuSuperior().getTitulo());
	}
		
}
