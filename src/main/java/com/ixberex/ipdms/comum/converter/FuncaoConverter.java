/*
 * Resolves a numeric id to a Funcao by widening it to Long for the funcao repository lookup.
 */
package com.ixberex.ipdms.comum.converter;

import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

public class FuncaoConverter extends AbstractConverter<Funcao> {
	
	@Override
	protected Funcao get(int id) {
		return  RepositoryFactory.getFuncaoRepository().get(new Long(id)); 
	}

}
