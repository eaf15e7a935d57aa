/*
 * Saves option-list choices for an Etapa: it loads the latest Etapa and sets or clears each option
 * list's associated Etapa.
 */
package com.ixberex.ipdms.administration.action.association.listaopcoes;

import com.ixberex.ipdms.domain.business.IEntityWithListaOpcoes;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.ListaOpcoes;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

public class SaveListaOpcoesAssociationsToEtapaAction extends SaveListaOpcoesAssociationsAction{
	
	@Override
	protected IEntityWithListaOpcoes getEntity(long id) {
		return (IEntityWithListaOpcoes) RepositoryFactory.getEtapaRepository().getLatest(id);
	}

	@Override
	protected void addAssociation(ListaOpcoes listaOpcoes,
			IEntityWithListaOpcoes entity) {
		// The cast holds because the entity passed in is the one getEntity loaded from the Etapa
		// repository.
		listaOpcoes.setEtapaAssociada((Etapa)entity);
	}

	@Override
	protected void removeAssociation(ListaOpcoes entity) {
		entity.setEtapaAssociada(null);
	}
}
