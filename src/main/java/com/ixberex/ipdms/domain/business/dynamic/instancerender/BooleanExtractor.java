/*
 * Renders a dynamic field's stored value as a Portuguese yes/no label, or as an empty string when
 * no value is stored.
 */
package com.ixberex.ipdms.domain.business.dynamic.instancerender;

import com.ixberex.ipdms.domain.business.dynamic.IDynamicInstanceValueExtractor;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;

import org.apache.commons.lang.StringUtils;

public class BooleanExtractor implements IDynamicInstanceValueExtractor{

	@Override
	public String getValue(IDynamicFieldInstance field) {
		String value = field.getValue();
		// Boolean.valueOf is true only for "true" in any letter case, so a stored "1" or "yes"
		// renders as "Não".
		if(StringUtils.isNotEmpty(value)){
			return Boolean.valueOf(value) ? "Sim" : "Não";
		}
		return "";
		
	}

}
