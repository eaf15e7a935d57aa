/*
 * Persistent layout data for one field, with an id and a string identifier.
 */
package com.ixberex.ipdms.modules.dynamicform.domain.layout;

import com.ixberex.ipdms.persistence.IPersistent;

public interface ILayoutData extends IPersistent {

	long getId();

	void setId(long newId);

	String getIdentifier();

}
