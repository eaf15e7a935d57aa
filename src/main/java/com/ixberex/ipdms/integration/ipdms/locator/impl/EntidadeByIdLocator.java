/*
 * Resolves a remote entity by loading the local one with the same id. Any exception from load is
 * wrapped by findLocal, and a null return passes through unchanged.
 */
package com.ixberex.ipdms.integration.ipdms.locator.impl;

import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.modules.entidade.persistence.IEntidadeRepository;

public class EntidadeByIdLocator extends GenericDomainObjectLocator<Entidade> {

	private final IEntidadeRepository repository;

	public EntidadeByIdLocator(final IEntidadeRepository repository) {
		this.repository = repository;
	}

	@Override
	public Entidade find(final Entidade remote) {
		return repository.load(remote.getId());
	}

}
