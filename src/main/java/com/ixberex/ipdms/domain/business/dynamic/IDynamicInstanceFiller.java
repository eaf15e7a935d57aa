/*
 * Declares a contract that produces dynamic field instances, either from a field template plus a
 * raw string value or from an existing sample instance.
 */
package com.ixberex.ipdms.domain.business.dynamic;

import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IndexedFieldInstance;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;

public interface IDynamicInstanceFiller {
    /**
     * Process the simple field instance
     * @param field
     * @param value
     * @return the processed instance
     */
	public IGenericFieldInstance get(IDynamicFieldTemplate field, String value);

	/**
	 * The index is passed along with the template and value, and the result is the indexed kind of
	 * instance.
	 */
	public IndexedFieldInstance get(IDynamicFieldTemplate field, String value, int index);
	
	public IGenericFieldInstance get(IGenericFieldInstance sample);
	
	public IndexedFieldInstance get(IndexedFieldInstance sample);

}
