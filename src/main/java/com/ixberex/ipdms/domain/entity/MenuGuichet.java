/*
 * Holds one node of the portal menu tree: its text, position, visibility flags and date range, a
 * link up to its parent, and collections of its children and attachments. Parent and children are
 * separate fields that this class does not keep in step, so code that moves a menu must update
 * both the child's menuSuperior and the parent's childs list. Equality delegates to the inherited
 * comparison after a type check.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A menu of the guichet (citizen portal): a tree of menus ordered by ordem, each shown only
 * within its dates and to the users its flags allow (logged in, singular or collective
 * entities), with its attachments.
 */
public class MenuGuichet extends SimplePersistentObject {

	private static final long serialVersionUID = -2404657306418806451L;

	private String titulo;
	private String descricao;
	/**
	 * A plain int, so an unset position is 0.
	 */
	private int ordem;
	/**
	 * Boxed flags: each may be null as well as true or false, and this class gives null no meaning
	 * of its own.
	 */
	private Boolean permLogin;
	private Boolean permSingular;
	private Boolean permEntidade;
	/**
	 * Either date may be null; nothing here checks that dataInicio comes before dataFim.
	 */
	private Calendar dataInicio;
	private Calendar dataFim;
	/**
	 * May be null; setting it does not add this menu to the parent's childs list.
	 */
	private MenuGuichet menuSuperior;
	/**
	 * Being a List, it keeps the order in which children were added or loaded; ordem is a separate
	 * value and the list is not sorted by it here.
	 */
	private List<MenuGuichet> childs = new ArrayList<MenuGuichet>();
	/**
	 * Being a HashSet, it keeps attachments in no order and drops duplicates as judged by
	 * AnexoGuichet's own equals and hashCode.
	 */
	private Set<AnexoGuichet> anexos = new HashSet<AnexoGuichet>();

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

	public MenuGuichet getMenuSuperior() {
		return menuSuperior;
	}

	public void setMenuSuperior(MenuGuichet menuSuperior) {
		this.menuSuperior = menuSuperior;
	}

	public List<MenuGuichet> getChilds() {
		return childs;
	}

	public void setChilds(List<MenuGuichet> childs) {
		this.childs = childs;
	}

	public Set<AnexoGuichet> getAnexos() {
		return anexos;
	}

	public void setAnexos(Set<AnexoGuichet> anexos) {
		this.anexos = anexos;
	}

	@Override
	public boolean equals(Object obj) {
		// The type check comes first, so an object of another class never counts as equal even if
		// it shares the inherited comparison.
		if (obj instanceof MenuGuichet) {
			return super.equals(obj);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
