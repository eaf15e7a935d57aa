/*
 * Resolves a numeric id to an Informacao by widening it to Long for the informacao repository
 * lookup.
 */
package com.ixberex.ipdms.comum.converter;

import com.ixberex.ipdms.domain.entity.Informacao;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

public class InformacaoConverter extends AbstractConverter<Informacao> {
	
	@Override
	protected Informacao get(int id) {
		return   RepositoryFactory.getInformacaoRepository().get(new Long(id));
	}

}
