/*
 * Contract that turns a dynamic field instance into a display string.
 */
package com.ixberex.ipdms.domain.business.dynamic;

import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;

public interface IDynamicInstanceValueExtractor {
	
	public String getValue(IDynamicFieldInstance field);

}
