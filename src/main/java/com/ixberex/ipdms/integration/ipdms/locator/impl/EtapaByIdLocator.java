/*
 * Resolves a remote workflow step by loading the local step with the same id; a null from load
 * passes through findLocal unchanged.
 */
package com.ixberex.ipdms.integration.ipdms.locator.impl;

import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.persistence.repository.IEtapaRepository;

public class EtapaByIdLocator extends GenericDomainObjectLocator<Etapa> {

	private final IEtapaRepository repository;

	public EtapaByIdLocator(final IEtapaRepository repository) {
		this.repository = repository;
	}

	@Override
	public Etapa find(final Etapa remote) {
		return repository.load(remote.getId());
	}

}
