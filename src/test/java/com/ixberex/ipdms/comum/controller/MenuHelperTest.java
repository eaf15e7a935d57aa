/*
 * Builds four modules and checks the tree that modulosToMenuEntryListWithLevels returns. A module
 * without agrupamento is a top-level MenuItem, and each underscore-separated part of a path is a
 * nested group. Items and groups are ordered together by title at every level.
 */
package com.ixberex.ipdms.comum.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.ixberex.ipdms.comum.controller.entry.IMenuEntry;
import com.ixberex.ipdms.comum.controller.entry.MenuItem;
import com.ixberex.ipdms.domain.entity.Modulo;

/**
 * The menu of modules: grouped by their agrupamento path ("A_B" nests B in A), sorted by title at
 * each level.
 */
public class MenuHelperTest {

	/**
	 * The link carries the id, so a link assertion shows which module an item is.
	 */
	private static Modulo modulo(long id, String titulo, String agrupamento) {
		Modulo modulo = new Modulo();
		modulo.setId(id);
		modulo.setTitulo(titulo);
		modulo.setLink("/modulo" + id + ".do2");
		modulo.setAgrupamento(agrupamento);
		return modulo;
	}

	@Test
	public void modulesAreGroupedByTheirAgrupamentoPathAndSortedAtEachLevel() {
		List<IMenuEntry> menu = MenuHelper.modulosToMenuEntryListWithLevels(Arrays.asList(
				modulo(1, "Obras", "Gestao_Urbanismo"), modulo(2, "Alertas", null), modulo(3, "Pessoal", "Gestao"),
				modulo(4, "Licencas", "Gestao_Urbanismo")));

		assertEquals(2, menu.size());
		assertEquals("Alertas", menu.get(0).getTitle());
		// A leaf item has null sub-entries, not an empty list.
		assertNull(menu.get(0).getSubEntries());
		assertEquals("/modulo2.do2", ((MenuItem) menu.get(0)).getLink());
		IMenuEntry gestao = menu.get(1);
		assertEquals("Gestao", gestao.getTitle());
		// Pessoal, an item, sorts before the group Urbanismo, by title alone.
		assertEquals("Pessoal", gestao.getSubEntries().get(0).getTitle());
		IMenuEntry urbanismo = gestao.getSubEntries().get(1);
		assertEquals("Urbanismo", urbanismo.getTitle());
		assertEquals("Licencas", urbanismo.getSubEntries().get(0).getTitle());
		// Licencas comes before Obras, whose id is 1.
		assertEquals(1, ((MenuItem) urbanismo.getSubEntries().get(1)).getId());
	}
}
