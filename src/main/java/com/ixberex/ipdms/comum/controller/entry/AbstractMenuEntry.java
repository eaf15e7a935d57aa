/*
 * Holds the title and optional icon filename shared by menu groups and items, and orders entries
 * by title.
 */
package com.ixberex.ipdms.comum.controller.entry;

public abstract class AbstractMenuEntry implements IMenuEntry {

	private static final long serialVersionUID = -7037472029220599175L;

	private String title;
	private String iconFilename;

	protected AbstractMenuEntry(String title) {
		this(title, null);
	}

	protected AbstractMenuEntry(String title, String iconFilename) {
		this.title = title;
		this.iconFilename = iconFilename;
	}

	public String getTitle() {
		return title;
	}

	public String getIconFilename() {
		return iconFilename;
	}

	protected void setIconFilename(String iconFilename) {
		this.iconFilename = iconFilename;
	}

	/**
	 * Case-sensitive String order, so "Zeta" sorts before "alpha"; a null title on either side
	 * throws NullPointerException.
	 */
	public int compareTo(IMenuEntry o) {
		return getTitle().compareTo(o.getTitle());
	}

}
