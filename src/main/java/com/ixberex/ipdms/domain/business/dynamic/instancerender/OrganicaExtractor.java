/*
 * Renders a dynamic field whose relation object is an Organica as that unit's designation, or as
 * an empty string when no relation is set.
 */
package com.ixberex.ipdms.domain.business.dynamic.instancerender;

import com.ixberex.ipdms.domain.business.dynamic.IDynamicInstanceValueExtractor;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;

public class OrganicaExtractor implements IDynamicInstanceValueExtractor{

	@Override
	public String getValue(IDynamicFieldInstance field) {
		if(field.getRelationObject()!=null){
			Organica o = (Organica) field.getRelationObject();
			return o.getDesignacao();
		}
		return "";
	}

}
