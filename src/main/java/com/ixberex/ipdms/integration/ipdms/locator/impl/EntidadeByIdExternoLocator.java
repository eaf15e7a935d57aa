/*
 * Resolves a remote entity to a local one that shares its external id, using the entity
 * repository.
 */
package com.ixberex.ipdms.integration.ipdms.locator.impl;

import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.modules.entidade.persistence.IEntidadeRepository;
import com.ixberex.ipdms.persistence.exception.PersistentObjectNotFoundException;

import java.util.List;

public class EntidadeByIdExternoLocator extends GenericDomainObjectLocator<Entidade> {

	private final IEntidadeRepository repository;

	public EntidadeByIdExternoLocator(final IEntidadeRepository repository) {
		this.repository = repository;
	}

	@Override
	public Entidade find(final Entidade remote) {
		// Both a null and an empty list count as not found. When several entities share the
		// external id, the first element the repository returns is used, so the list order decides
		// the match.
		List<Entidade> byIdExterno = repository.getByIdExterno(remote.getIdExterno());
		if (byIdExterno == null || byIdExterno.isEmpty())
			throw new PersistentObjectNotFoundException(Entidade.class, "idExterno", remote.getIdExterno());
		else
			return byIdExterno.get(0);
	}

}
