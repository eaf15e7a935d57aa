/*
 * Renders a dynamic field whose relation object is an Entidade as its name followed by its tax
 * number, or as an empty string when unset.
 */
package com.ixberex.ipdms.domain.business.dynamic.instancerender;

import com.ixberex.ipdms.domain.business.dynamic.IDynamicInstanceValueExtractor;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;

public class EntidadeExtractor implements IDynamicInstanceValueExtractor{

	@Override
	public String getValue(IDynamicFieldInstance field) {
		if(field.getRelationObject()!=null){
			Entidade ent = (Entidade) field.getRelationObject();
			// For example, nome "Loja" with NIF 123 gives "Loja (NIF: 123)".
			return ent.getNome() + " (NIF: " + ent.getNif() +")";
		}
	
		return "";
	}

}
