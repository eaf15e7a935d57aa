/*
 * Holds one node of a menu tree for the view: the id, title, type, links and child nodes of a menu
 * or a menu item. The static factories build nodes from MenuGuichet and MenuItemGuichet entities.
 * Menus get type menu and an empty link, and their children are attached later through
 * setSubOptions. Items keep their own type and get a link built from either the item's URL or its
 * variant.
 */
package com.ixberex.guichetelectronico.comum.controller;

import com.ixberex.ipdms.domain.entity.MenuGuichet;
import com.ixberex.ipdms.domain.entity.MenuItemGuichet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MenuOption implements Serializable {

	private static final long serialVersionUID = -8492820446981750512L;
	private long idMenu;
	private String linkEspecifico;
	private String titulo;
	private String tipo;
	private String linkVisualizacao;
	/**
	 * Children, both submenus and items; null until setSubOptions is called.
	 */
	private List<MenuOption> subOptions;
	
	public MenuOption() {
	}
	
	public MenuOption(long idMenu, String linkEspecifico, String titulo, String tipo, String linkVisualizacao, List<MenuOption> subOptions) {
		this.idMenu = idMenu;
		this.linkEspecifico = linkEspecifico;
		this.titulo = titulo;
		this.tipo = tipo;
		this.linkVisualizacao = linkVisualizacao;
		this.subOptions = subOptions;
	}
	
	public long getIdMenu() {
		return idMenu;
	}
	public void setIdMenu(long idMenu) {
		this.idMenu = idMenu;
	}
	public String getLinkEspecifico() {
		return linkEspecifico;
	}
	public void setLinkEspecifico(String linkEspecifico) {
		this.linkEspecifico = linkEspecifico;
	}
	public String getTitulo() {
		return titulo;
	}
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
	public String getTipo() {
		return tipo;
	}
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	public String getLinkVisualizacao() {
		return linkVisualizacao;
	}
	public void setLinkVisualizacao(String linkVisualizacao) {
		this.linkVisualizacao = linkVisualizacao;
	}
	public List<MenuOption> getSubOptions() {
		return subOptions;
	}
	public void setSubOptions(List<MenuOption> subOptions) {
		this.subOptions = subOptions;
	}
	
	/**
	 * Leaves subOptions null and linkVisualizacao unset, so callers that need children must attach
	 * them afterwards.
	 */
	public static MenuOption menuToMenuOption(MenuGuichet menu) {
		MenuOption menuOpt = new MenuOption();
		menuOpt.setIdMenu(menu.getId());
		menuOpt.setTipo("menu");
		menuOpt.setLinkEspecifico("");
		menuOpt.setTitulo(menu.getTitulo());
		
		return menuOpt;
	}
	
	/**
	 * Same mapping as menuToMenuOption, applied to each menu in list order.
	 */
	public static List<MenuOption> menusToMenuOption(List<MenuGuichet> menus) {
		List<MenuOption> menuOptions = new ArrayList<MenuOption>();
		
		for (MenuGuichet menu : menus) {
			MenuOption menuOpt = new MenuOption();
			menuOpt.setIdMenu(menu.getId());
			menuOpt.setTipo("menu");
			menuOpt.setLinkEspecifico("");
			menuOpt.setTitulo(menu.getTitulo());
			
			menuOptions.add(menuOpt);
		}
		
		return menuOptions;
	}
	
	public static List<MenuOption> menuItemToMenuOption(List<MenuItemGuichet> menuItems) {
		List<MenuOption> menuOptions = new ArrayList<MenuOption>();

		for (MenuItemGuichet item : menuItems) {
			MenuOption menuOpt = new MenuOption();
			// Stays empty for any tipo other than link or instrucao.
			String link = "";
			
			// Comparing through item.getTipo().equals means an item with a null tipo throws
			// NullPointerException here.
			if (item.getTipo().equals("link")) {
				menuOpt.setLinkVisualizacao(item.getLinkVisualizacao());
				// Internal links are given from the application's root, like a variant's link below:
				// the view (c:url) puts the application's path before them and leaves external ones
				// as they are.
				link = item.getLinkUrl();
			} else if (item.getTipo().equals("instrucao")) {
				link = item.getVariante().getLink();
				// The tipo parameter is appended with & when the variant link already has a query
				// string and with ? otherwise, e.g. /x.do with numeroConteudo 7 gives
				// /x.do?tipo=7, and /x.do?a=1 gives /x.do?a=1&tipo=7.
				if (StringUtils.contains(item.getVariante().getLink(), "?")) {
					link += "&tipo=" + item.getVariante().getNumeroConteudo();
				} else {
					link += "?tipo=" + item.getVariante().getNumeroConteudo();
				}
			}
			menuOpt.setIdMenu(item.getId());
			menuOpt.setLinkEspecifico(link);
			menuOpt.setTitulo(item.getDescricaoCurta());
			// Items keep their own tipo, whereas nodes built from menus always carry menu.
			menuOpt.setTipo(item.getTipo());

			menuOptions.add(menuOpt);
		}

		return menuOptions;
	}
}
