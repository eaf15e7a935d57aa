/*
 * Resolves a remote option list by loading the local list with the same id. Exceptions are wrapped
 * by findLocal, and a null passes through.
 */
package com.ixberex.ipdms.integration.ipdms.locator.impl;

import com.ixberex.ipdms.domain.entity.ListaOpcoes;
import com.ixberex.ipdms.persistence.repository.IListaOpcoesRepository;

public class ListaOpcoesByIdLocator extends GenericDomainObjectLocator<ListaOpcoes> {

	private final IListaOpcoesRepository repository;

	public ListaOpcoesByIdLocator(IListaOpcoesRepository repository) {
		this.repository = repository;
	}

	@Override
	protected ListaOpcoes find(final ListaOpcoes remote) throws Exception {
		return repository.load(remote.getId());
	}

}
