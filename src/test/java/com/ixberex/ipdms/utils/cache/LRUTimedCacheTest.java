/*
 * Tests LRUTimedCache with a name, a maximum entry count and a lifetime, where a lifetime of 0
 * expires an entry at once. It covers both value kinds the cache stores, menu entries and string
 * lists, and shows that get returns a copy. It also shows that an entry disappears when it expires
 * or when it is the least recently used one once the cache is full.
 */
package com.ixberex.ipdms.utils.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.ixberex.ipdms.comum.controller.GroupedMenuEntry;

/**
 * The caches of the menu (a GroupedMenuEntry per user) and of the statistics (a list per user).
 */
public class LRUTimedCacheTest {

	@Test
	public void aHitGivesACopyOfTheStoredValue() {
		LRUTimedCache<String, GroupedMenuEntry> menus = new LRUTimedCache<String, GroupedMenuEntry>("MENU", 2, 60);
		GroupedMenuEntry menu = new GroupedMenuEntry();
		menu.setRodape("rodape");
		menus.put("ANA", menu);
		// Each get gives a new object, so a caller that changes it cannot change the stored value.
		assertNotSame(menu, menus.get("ANA"));
		assertEquals("rodape", menus.get("ANA").getRodape());

		LRUTimedCache<String, List<String>> users = new LRUTimedCache<String, List<String>>("COLSTATCACHE", 2, 60);
		List<String> logins = new ArrayList<String>(Arrays.asList("ana", "rui"));
		users.put("ana", logins);
		assertNotSame(logins, users.get("ana"));
		// The copied list is not the same object but holds the same elements in the same order.
		assertEquals(logins, users.get("ana"));
	}

	@Test
	public void anEntryIsGoneOnceExpiredOrLeastRecentlyUsedBeyondTheSize() {
		LRUTimedCache<String, GroupedMenuEntry> expiring = new LRUTimedCache<String, GroupedMenuEntry>("MENU", 2, 0);
		expiring.put("ANA", new GroupedMenuEntry());
		// With lifetime 0 the entry is already expired when it is read.
		assertNull(expiring.get("ANA"));

		LRUTimedCache<String, GroupedMenuEntry> menus = new LRUTimedCache<String, GroupedMenuEntry>("MENU", 2, 60);
		menus.put("ANA", new GroupedMenuEntry());
		menus.put("RUI", new GroupedMenuEntry());
		// Reading ANA makes RUI the least recently used of the two entries.
		menus.get("ANA");
		// A third entry in a cache of size 2 evicts RUI, not ANA.
		menus.put("EVA", new GroupedMenuEntry());
		assertNotNull(menus.get("ANA"));
		assertNull(menus.get("RUI"));
	}
}
