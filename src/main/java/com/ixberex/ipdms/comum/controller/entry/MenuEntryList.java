/*
 * Builds a menu tree from items filed under underscore-separated group paths. Missing groups are
 * created as they are needed. Every level is sorted by title before the tree is handed out. The
 * same live list is both filled and returned.
 */
package com.ixberex.ipdms.comum.controller.entry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class MenuEntryList {
	
	private List<IMenuEntry> list = new ArrayList<IMenuEntry>();
	
	/**
	 * Sorts in place and returns the internal list itself. Items added later are appended
	 * unsorted. Every sub-entry list must be modifiable for Collections.sort.
	 */
	public List<IMenuEntry> sortAndReturnList() {
		sortRecursivly(list);
		return list;
	}
	
	private void sortRecursivly(List<IMenuEntry> entryList) {
		Collections.sort(entryList);
		for ( IMenuEntry menuEntry : entryList ) {
			if ( CollectionUtils.isNotEmpty(menuEntry.getSubEntries()) ) {
				sortRecursivly(menuEntry.getSubEntries());
			}
		}
	}
	
	public void addMenuItem(IMenuItem item) {
		list.add(item);
	}
	
	public void addMenuItem(IMenuItem item, String menuGroup) {		
		if ( StringUtils.isEmpty(menuGroup) ) {
			addMenuItem(item);
			return;
		}
		
		// StringUtils.split merges adjacent separators, so "A__B" and "A_B" both walk to group A
		// and then to its child B.
		String[] levels = StringUtils.split(menuGroup, "_");
		List<IMenuEntry> listEntries = list;
		MenuGroup group = null;
		for ( String level : levels ) {
			group = getMenuGroup(listEntries, level);
			// The first item with an icon that passes through a group lacking one gives it that
			// icon. Later items leave the icon unchanged.
			if ( StringUtils.isEmpty(group.getIconFilename()) && StringUtils.isNotEmpty(item.getIconFilename()) ) {
				group.setIcon(item.getIconFilename());
			}
			listEntries = group.getSubEntries();
		}

		if ( group != null ) {
			group.getSubEntries().add(item);
		}
	}
	
	/**
	 * Only groups match, by exact title. A MenuItem with the same title is ignored, and a new
	 * group is appended at the end.
	 */
	private MenuGroup getMenuGroup(List<IMenuEntry> entryList, String groupTitle) {
		for ( IMenuEntry menuEntry : entryList ) {
			if ( menuEntry instanceof MenuGroup && menuEntry.getTitle().equals(groupTitle) ) {
				return (MenuGroup)menuEntry;
			}
		}
		
		MenuGroup newMenuGroup = new MenuGroup(groupTitle);
		entryList.add(newMenuGroup);
		return newMenuGroup;
	}

}
