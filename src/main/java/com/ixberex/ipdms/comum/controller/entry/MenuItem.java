/*
 * A leaf menu entry with an id and a link. It has no children, and its identity is its id alone.
 */
package com.ixberex.ipdms.comum.controller.entry;

import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class MenuItem extends AbstractMenuEntry implements IMenuItem {

	private static final long serialVersionUID = 334098099965062204L;

	private int id;
	private String link;
	
	public MenuItem(int id, String title, String link) {
		this(id, title, link, "");
	}

	public MenuItem(int id, String title, String link, String iconFilename) {
		super(title, iconFilename);
		this.id = id;
		this.link = link;
	}
	
	public int getId() {
		return id;
	}

	public String getLink() {
		return link;
	}
	
	public List<IMenuEntry> getSubEntries() {
		// Null marks a leaf. MenuEntryList tests this with CollectionUtils.isNotEmpty, which
		// accepts null, so recursive sorting skips items.
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		if ( obj instanceof MenuItem ) {
			// Items with the same id are equal whatever their titles, while compareTo orders by
			// title. Sort order and equality can therefore disagree.
			return new EqualsBuilder().append(getId(), ((MenuItem)obj).getId()).isEquals();
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getId()).toHashCode();
	}
	
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

}
