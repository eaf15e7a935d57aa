/*
 * Saves option-list choices for a Processo: it loads the latest Processo and sets or clears each
 * option list's associated Processo.
 */
package com.ixberex.ipdms.administration.action.association.listaopcoes;

import com.ixberex.ipdms.domain.business.IEntityWithListaOpcoes;
import com.ixberex.ipdms.domain.entity.ListaOpcoes;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

public class SaveListaOpcoesAssociationsToProcessoAction extends SaveListaOpcoesAssociationsAction{
	
	@Override
	protected IEntityWithListaOpcoes getEntity(long id) {
		return (IEntityWithListaOpcoes) RepositoryFactory.getProcessoRepository().getLatest(id);
	}

	@Override
	protected void addAssociation(ListaOpcoes listaOpcoes,
			IEntityWithListaOpcoes entity) {
		// The cast holds because the entity passed in is the one getEntity loaded from the
		// Processo repository.
		listaOpcoes.setProcessoAssociado((Processo)entity);
	}

	@Override
	protected void removeAssociation(ListaOpcoes entity) {
		entity.setProcessoAssociado(null);
	}
}
