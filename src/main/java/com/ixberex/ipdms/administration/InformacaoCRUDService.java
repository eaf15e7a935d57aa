/*
 * Gets an Informacao by Long id or saves one, each through the repository from RepositoryFactory.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.Informacao;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

public class InformacaoCRUDService implements IInformacaoCRUDService {

	public Informacao get(Long id) {

		return RepositoryFactory.getInformacaoRepository().get(id);
	}

	public void save(Informacao informacao) {

		RepositoryFactory.getInformacaoRepository().save(informacao);
	}
}
