/*
 * Resolves a numeric id to an Opcao by widening it to Long for the opcao repository lookup.
 */
package com.ixberex.ipdms.comum.converter;

import com.ixberex.ipdms.domain.entity.Opcao;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

public class OpcaoConverter extends AbstractConverter<Opcao> {
	
	@Override
	protected Opcao get(int id) {
		return   RepositoryFactory.getOpcaoRepository().get(new Long(id));
	}

}
