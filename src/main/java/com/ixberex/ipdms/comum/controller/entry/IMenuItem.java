/*
 * A leaf menu entry that adds a numeric id and a link.
 */
package com.ixberex.ipdms.comum.controller.entry;

public interface IMenuItem extends IMenuEntry {

	public int getId();
	
	public String getLink();
	
}
