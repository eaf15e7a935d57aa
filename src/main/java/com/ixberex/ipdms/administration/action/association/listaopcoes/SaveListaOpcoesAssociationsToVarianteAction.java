/*
 * Saves option-list choices for a Variante: it loads the latest Variante and sets or clears each
 * option list's associated Variante.
 */
package com.ixberex.ipdms.administration.action.association.listaopcoes;

import com.ixberex.ipdms.domain.business.IEntityWithListaOpcoes;
import com.ixberex.ipdms.domain.entity.ListaOpcoes;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

public class SaveListaOpcoesAssociationsToVarianteAction extends SaveListaOpcoesAssociationsAction{
	
	@Override
	protected IEntityWithListaOpcoes getEntity(long id) {
		// The Variante repository takes an int, so the long form id is narrowed with intValue, as
		// in the listing action.
		return RepositoryFactory.getVarianteRepository().getLatest(Long.valueOf(id).intValue());
	}

	@Override
	protected void addAssociation(ListaOpcoes listaOpcoes,
			IEntityWithListaOpcoes entity) {
		listaOpcoes.setVarianteAssociada((Variante)entity);
	}

	@Override
	protected void removeAssociation(ListaOpcoes entity) {
		entity.setVarianteAssociada(null);
	}
}
