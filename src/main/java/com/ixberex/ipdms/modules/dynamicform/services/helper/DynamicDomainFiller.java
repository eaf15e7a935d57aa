package com.ixberex.ipdms.modules.dynamicform.services.helper;

import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;

/**
 * Implementations fill a field in and return it, so calls can be chained.
 */
public interface DynamicDomainFiller<T extends IDynamicFieldTemplate> {

	/**
	 * Fill the domain information into a field.
	 *
	 * @param field
	 *            the field to be updated
	 * @return the field after setting its values
	 */
	T fill(T field);

}
