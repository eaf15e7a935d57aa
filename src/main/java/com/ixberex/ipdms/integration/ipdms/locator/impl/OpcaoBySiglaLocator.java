/*
 * Resolves a remote option in two steps. First the injected list locator maps the option's parent
 * list to its local copy. Then that local list's options are scanned for one with the same sigla.
 */
package com.ixberex.ipdms.integration.ipdms.locator.impl;

import com.ixberex.ipdms.domain.entity.ListaOpcoes;
import com.ixberex.ipdms.domain.entity.Opcao;
import com.ixberex.ipdms.integration.ipdms.locator.IDomainObjectLocator;
import com.ixberex.ipdms.persistence.exception.PersistentObjectNotFoundException;

import org.apache.commons.collections.CollectionUtils;

public class OpcaoBySiglaLocator extends GenericDomainObjectLocator<Opcao> {

	private final IDomainObjectLocator<ListaOpcoes> listaOpcoesBySiglaLocator;

	public OpcaoBySiglaLocator(IDomainObjectLocator<ListaOpcoes> listaOpcoesBySiglaLocator) {
		this.listaOpcoesBySiglaLocator = listaOpcoesBySiglaLocator;
	}

	@Override
	protected Opcao find(final Opcao remote) throws Exception {
		// Any exception from the parent-list lookup propagates out of find and is wrapped again by
		// this locator's findLocal. The remote option must therefore carry a list that the
		// injected locator can resolve.
		final ListaOpcoes listaLocal = getListaOpcoesBySiglaLocator()
				.findLocal(remote.getListaOpcoes());
		if (CollectionUtils.isNotEmpty(listaLocal.getOpcoes()))
			for (Opcao opcao : listaLocal.getOpcoes()) {
				// Calls equals on each local option's sigla, so local options need a non-null
				// sigla. The first match is returned, and a null or empty option list falls
				// through to the not-found exception.
				if (opcao.getSigla().equals(remote.getSigla()))
					return opcao;

			}
		throw new PersistentObjectNotFoundException(Opcao.class, "sigla", remote.getSigla());
	}

	private IDomainObjectLocator<ListaOpcoes> getListaOpcoesBySiglaLocator() {
		return listaOpcoesBySiglaLocator;
	}

}
