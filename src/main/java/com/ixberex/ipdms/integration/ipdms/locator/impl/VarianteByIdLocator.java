/*
 * Resolves an incoming Variante through the repository's getLatest, keyed by the received object's
 * numeroConteudo rather than by its id.
 */
package com.ixberex.ipdms.integration.ipdms.locator.impl;

import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.persistence.repository.IVarianteRepository;

public class VarianteByIdLocator extends GenericDomainObjectLocator<Variante> {
	private final IVarianteRepository repository;

	public VarianteByIdLocator(IVarianteRepository repository) {
		this.repository = repository;
	}

	@Override
	public Variante find(Variante remote) {
		// intValue narrows numeroConteudo to the int that getLatest takes.
		return repository.getLatest(remote.getNumeroConteudo().intValue());
	}
}
