/*
 * A menu node that owns a live list of child entries, which MenuEntryList fills and sorts through
 * getSubEntries. Equality, hash code and text form are computed by reflection over its fields.
 */
package com.ixberex.ipdms.comum.controller.entry;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class MenuGroup extends AbstractMenuEntry {

	private static final long serialVersionUID = 5652658682438162038L;

	private List<IMenuEntry> subItems;

	public MenuGroup(String title) {
		// The default icon is an empty string rather than null. StringUtils.isEmpty treats both
		// alike when MenuEntryList decides whether to pass an item's icon on.
		this(title, new ArrayList<IMenuEntry>(), "");
	}

	public MenuGroup(String title, String iconFilename) {
		this(title, new ArrayList<IMenuEntry>(), iconFilename);
	}

	public MenuGroup(String title, List<IMenuEntry> subItems) {
		this(title, subItems, "");
	}

	public MenuGroup(String title, List<IMenuEntry> subItems, String iconFilename) {
		super(title, iconFilename);
		this.subItems = subItems;
	}

	/**
	 * getSubEntries and getSubItems return the same list, so a change made through either one
	 * changes this group.
	 */
	public List<IMenuEntry> getSubEntries() {
		return subItems;
	}
	
	public List<IMenuEntry> getSubItems() {
		return subItems;
	}
	
	public void setIcon(String filename) {
		setIconFilename(filename);		
	}
	
	@Override
	public boolean equals(Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj);
	}
	
	@Override
	public int hashCode() {
		// Reflection includes the child list, so adding entries changes the hash code. Don't keep
		// a group in a hash-based collection while it grows.
		return HashCodeBuilder.reflectionHashCode(this);
	}
	
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

}
