/*
 * Resolves a remote option list to a local one that has the same sigla. OpcaoBySiglaLocator can
 * use it to find an option's parent list.
 */
package com.ixberex.ipdms.integration.ipdms.locator.impl;

import com.ixberex.ipdms.domain.entity.ListaOpcoes;
import com.ixberex.ipdms.persistence.exception.PersistentObjectNotFoundException;
import com.ixberex.ipdms.persistence.repository.IListaOpcoesRepository;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class ListaOpcoesBySiglaLocator extends GenericDomainObjectLocator<ListaOpcoes> {

	private final IListaOpcoesRepository repository;

	public ListaOpcoesBySiglaLocator(IListaOpcoesRepository repository) {
		this.repository = repository;
	}

	@Override
	protected ListaOpcoes find(final ListaOpcoes remote) throws Exception {
		List<ListaOpcoes> bySigla = getRepository().getBySigla(remote.getSigla());
		// CollectionUtils.isEmpty treats null and an empty list alike, and both raise the
		// not-found exception. When several lists share a sigla, the first one the repository
		// returns is used.
		if (CollectionUtils.isEmpty(bySigla))
			throw new PersistentObjectNotFoundException(ListaOpcoes.class, "sigla", remote.getSigla());
		else
			return bySigla.get(0);
	}

	private IListaOpcoesRepository getRepository() {
		return repository;
	}

}
