/*
 * Fallback rendering that hands the raw stored value to the field's own template, which maps it to
 * its description.
 */
package com.ixberex.ipdms.domain.business.dynamic.instancerender;

import com.ixberex.ipdms.domain.business.dynamic.IDynamicInstanceValueExtractor;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;

public class DefaultExtractor implements IDynamicInstanceValueExtractor {

	@Override
	public String getValue(IDynamicFieldInstance field) {
		
		return field.getFieldTemplate().getValueDescription(field.getValue());
	}

}
