/*
 * Resolves a numeric id to a Modulo by widening it to Long for the modulo repository lookup.
 */
package com.ixberex.ipdms.comum.converter;

import com.ixberex.ipdms.domain.entity.Modulo;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

public class ModuloConverter extends AbstractConverter<Modulo> {
	
	@Override
	protected Modulo get(int id) {
		return   RepositoryFactory.getModuloRepository().get(new Long(id));
	}

}
