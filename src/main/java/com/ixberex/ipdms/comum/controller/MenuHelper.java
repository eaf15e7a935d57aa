/*
 * Converts domain objects into sorted menu entry lists for the navigation bar. Every public method
 * fills a fresh MenuEntryList through one of the private toMenuItem overloads, optionally passing
 * a grouping key, and returns what sortAndReturnList gives back.
 */
package com.ixberex.ipdms.comum.controller;

import com.ixberex.ipdms.comum.controller.entry.IMenuEntry;
import com.ixberex.ipdms.comum.controller.entry.IMenuItem;
import com.ixberex.ipdms.comum.controller.entry.MenuEntryList;
import com.ixberex.ipdms.comum.controller.entry.MenuItem;
import com.ixberex.ipdms.domain.entity.Modulo;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility class to convert entities of domain to {@link MenuItem} types
 */
public class MenuHelper {

	private static final Log log = LogFactory.getLog(MenuHelper.class);

	public static List<IMenuEntry> processosByOrganicaToMenuEntryList(List<Processo> processos) {
		MenuEntryList list = new MenuEntryList();
		// A null or empty list skips the loop and yields the sorted result of an empty
		// MenuEntryList.
		if (CollectionUtils.isNotEmpty(processos)) {
			for (Processo processo : processos) {
				// The sigla of the main organica is the grouping key; MenuController uses this for
				// the instruction areas.
				list.addMenuItem(toMenuItem(processo), processo.getOrganicaPrincipal().getSigla());
			}
		}
		return list.sortAndReturnList();
	}

	public static List<IMenuEntry> processoToMenuEntryList(List<Processo> processos) {
		MenuEntryList list = new MenuEntryList();
		if (CollectionUtils.isNotEmpty(processos)) {
			for (Processo processo : processos) {
				list.addMenuItem(toMenuItem(processo));
			}
		}
		return list.sortAndReturnList();
	}
	
	public static List<IMenuEntry> toMenuEntryList(List<Conteudo> conteudos) {
		MenuEntryList list = new MenuEntryList();
		if (CollectionUtils.isNotEmpty(conteudos)) {
			for (Conteudo conteudo : conteudos) {
				list.addMenuItem(toMenuItem(conteudo));
			}
		}
		return list.sortAndReturnList();
	}

	public static List<IMenuEntry> modulosToMenuEntryList(List<Modulo> modulos) {
		MenuEntryList list = new MenuEntryList();
		for (Modulo modulo : modulos) {
			list.addMenuItem(toMenuItem(modulo));
		}
		return list.sortAndReturnList();
	}

	public static List<IMenuEntry> modulosToMenuEntryListWithLevels(List<Modulo> modulos) {
		MenuEntryList list = new MenuEntryList();
		for (Modulo modulo : modulos) {
			// Modules are grouped by their agrupamento value; MenuController builds both of its
			// module menus this way.
			list.addMenuItem(toMenuItem(modulo), modulo.getAgrupamento());
		}
		return list.sortAndReturnList();
	}

	private static MenuItem toMenuItem(Conteudo conteudo) {
		return new MenuItem(conteudo.getNumeroConteudo().intValue(), conteudo.getTitulo(), conteudo.getLinkEspecifico());
	}

	private static MenuItem toMenuItem(Processo conteudo) {
		// Processes carry an empty link, whereas contents use their specific link.
		return new MenuItem(conteudo.getNumeroConteudo().intValue(), conteudo.getTitulo(), "");
	}

	private static IMenuItem toMenuItem(Modulo modulo) {
		try {
			// Tries to resolve the module's form file to a webapp-relative path, which is passed
			// as the fourth MenuItem argument.
			String webAppPath = FileManagerFactory.get(Modulo.class).getFormFile(modulo).getWebappRelativeFilename();
			return new MenuItem((int) modulo.getId(), modulo.getTitulo(), modulo.getLink(), webAppPath);
		} catch (Exception e) {
			// cannot retrive icon path. Using simple menu item
			log.debug("Unable to retrive modulo webapp relative filename. Returning simple MenuItem");
			// Any exception from the path lookup, not only a missing file, falls back to the
			// three-argument item and is logged only at debug level.
			return new MenuItem((int) modulo.getId(), modulo.getTitulo(), modulo.getLink());
		}
	}

	private MenuHelper() {
		// do nothing
	}
}
