/*
 * Renders a dynamic field whose relation object is a ServicoOnline as its process identifier and
 * variant title, or as an empty string when unset.
 */
package com.ixberex.ipdms.domain.business.dynamic.instancerender;

import com.ixberex.ipdms.domain.business.dynamic.IDynamicInstanceValueExtractor;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;

public class ProcessoExtractor implements IDynamicInstanceValueExtractor{

	@Override
	public String getValue(IDynamicFieldInstance field) {
		if(field.getRelationObject()!=null){
			ServicoOnline ent = (ServicoOnline) field.getRelationObject();
			// The two parts are joined by one space, so id "P1" and title "Licença" give "P1
			// Licença"; getVariante must be non-null here.
			return ent.getIdProcessoEntidade() + " "+ent.getVariante().getTitulo(); 
		}
	
		return "";
	}

}
