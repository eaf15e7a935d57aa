/*
 * Renders a dynamic field's related address object through the address's own description method,
 * and returns an empty string when the field has no relation object.
 */
package com.ixberex.ipdms.domain.business.dynamic.instancerender;

import com.ixberex.ipdms.domain.business.dynamic.IDynamicInstanceValueExtractor;
import com.ixberex.ipdms.domain.entity.IMorada;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;

public class MoradaExtractor implements IDynamicInstanceValueExtractor{

	@Override
	public String getValue(IDynamicFieldInstance field) {
		if(field.getRelationObject()!=null){
			IMorada m = (IMorada) field.getRelationObject();
			return m.getMoradaDescription();
		}
		return "";
	}

}
