/*
 * Resolves a remote process by loading the local process with the same id; a null from load passes
 * through findLocal unchanged.
 */
package com.ixberex.ipdms.integration.ipdms.locator.impl;

import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.persistence.repository.IProcessoRepository;

public class ProcessoByIdLocator extends GenericDomainObjectLocator<Processo> {

	private final IProcessoRepository repository;

	public ProcessoByIdLocator(final IProcessoRepository repository) {
		this.repository = repository;
	}

	@Override
	public Processo find(final Processo remote) {
		return repository.load(remote.getId());
	}

}
