/*
 * Resolves a numeric id to an Organica by widening it to Long for the organica repository lookup.
 */
package com.ixberex.ipdms.comum.converter;

import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

public class OrganicaConverter extends AbstractConverter<Organica> {
	
	@Override
	protected Organica get(int id) {
		return RepositoryFactory.getOrganicaRepository().get(new Long(id));
	}

}
