/*
 * Persistent form layout with an id, a name resource key, and factories for empty layout data and
 * for a new layout of the same kind.
 */
package com.ixberex.ipdms.modules.dynamicform.domain.layout;

import com.ixberex.ipdms.persistence.IPersistent;

public interface IDynamicLayout extends IPersistent {

	public long getId();

	void setId(long newId);

	String getNameResourceKey();

	public ILayoutData createEmptyLayoutData();

	public IDynamicLayout createSimilar();

}
