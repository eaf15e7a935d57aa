/*
 * Resolves a remote entity by passing the whole object to the repository's UUID lookup. The result
 * is not checked, so a null goes straight back through findLocal.
 */
package com.ixberex.ipdms.integration.ipdms.locator.impl;

import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.modules.entidade.persistence.IEntidadeRepository;

public class EntidadeByUUIDLocator extends GenericDomainObjectLocator<Entidade> {

	private final IEntidadeRepository repository;

	public EntidadeByUUIDLocator(final IEntidadeRepository repository) {
		this.repository = repository;
	}

	@Override
	public Entidade find(final Entidade remote) {
		return repository.getByUUID(remote);
	}

}
