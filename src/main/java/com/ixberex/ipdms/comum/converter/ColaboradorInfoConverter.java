/*
 * Resolves a numeric id to the latest ColaboradorInfo from the colaborador repository, passing the
 * id as an int.
 */
package com.ixberex.ipdms.comum.converter;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

public class ColaboradorInfoConverter extends AbstractConverter<ColaboradorInfo> {
	
	@Override
	protected ColaboradorInfo get(int id) {
		return RepositoryFactory.getColaboradorRepository().getLatest(id);
	}

}
