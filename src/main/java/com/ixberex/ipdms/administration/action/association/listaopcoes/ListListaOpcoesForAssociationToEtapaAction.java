/*
 * Supplies the Etapa side of the option-list association page: the item number names the latest
 * Etapa, whose option lists are shown checked and whose title fills the form name.
 */
package com.ixberex.ipdms.administration.action.association.listaopcoes;

import com.ixberex.ipdms.administration.formbean.AssociacaoForm;
import com.ixberex.ipdms.domain.business.IEntityWithListaOpcoes;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.ListaOpcoes;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.Set;

public class ListListaOpcoesForAssociationToEtapaAction extends
		ListListaOpcoesForAssociationAction {

	@Override
	protected IEntityWithListaOpcoes getEntity(long id) {
		return getEtapa(id);
	}

	@Override
	protected Set<ListaOpcoes> getListaOpcoesAssociated(
			int numeroConteudo) {
		// The int number from the request is widened to the long id the Etapa repository expects.
		return getEtapa(Integer.valueOf(numeroConteudo).longValue()).getListaOpcoes();
	}
	
	

	@Override
	protected void setFormProperties(AssociacaoForm associacoesForm) {
		Etapa etapa = getEtapa(associacoesForm.getId());
		associacoesForm.setNome(etapa.getTitulo());
	}



	/**
	 * Every call goes back to the repository, so one request looks the Etapa up twice.
	 */
	private Etapa getEtapa(long id) {
		return RepositoryFactory.getEtapaRepository().getLatest(id);
	}
}
