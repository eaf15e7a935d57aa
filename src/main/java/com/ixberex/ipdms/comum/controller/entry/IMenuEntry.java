/*
 * Contract for a node in a menu tree: a title, an icon filename and child entries, comparable for
 * sorting.
 */
package com.ixberex.ipdms.comum.controller.entry;

import java.io.Serializable;
import java.util.List;

public interface IMenuEntry extends Serializable, Comparable<IMenuEntry> {

	public String getTitle();
	
	public List<IMenuEntry> getSubEntries();

	public String getIconFilename();

}
