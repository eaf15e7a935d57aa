/*
 * Renders a dynamic field whose relation object is a ColaboradorInfo as that collaborator's title,
 * or as an empty string when no relation object is set.
 */
package com.ixberex.ipdms.domain.business.dynamic.instancerender;

import com.ixberex.ipdms.domain.business.dynamic.IDynamicInstanceValueExtractor;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;

public class ColaboradorExtractor implements IDynamicInstanceValueExtractor{

	@Override
	public String getValue(IDynamicFieldInstance field) {
		if(field.getRelationObject()!=null){
			// The cast requires the relation object to be a ColaboradorInfo.
			ColaboradorInfo info = (ColaboradorInfo) field.getRelationObject();
			return info.getTitulo();
		}
		return "";
	}

}
