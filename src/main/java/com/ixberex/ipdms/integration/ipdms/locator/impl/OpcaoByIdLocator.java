/*
 * Resolves a remote option by loading the local option with the same id. Exceptions are wrapped by
 * findLocal, and a null passes through.
 */
package com.ixberex.ipdms.integration.ipdms.locator.impl;

import com.ixberex.ipdms.domain.entity.Opcao;
import com.ixberex.ipdms.persistence.repository.IOpcaoRepository;

public class OpcaoByIdLocator extends GenericDomainObjectLocator<Opcao> {

	private final IOpcaoRepository repository;

	public OpcaoByIdLocator(IOpcaoRepository repository) {
		this.repository = repository;
	}

	@Override
	protected Opcao find(final Opcao remote) throws Exception {
		return repository.load(remote.getId());
	}

}
