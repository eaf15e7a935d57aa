/*
 * Supplies the Processo side of the option-list association page: the item number names the latest
 * Processo, whose attached option lists are shown checked and whose title becomes the form name.
 */
package com.ixberex.ipdms.administration.action.association.listaopcoes;

import com.ixberex.ipdms.administration.formbean.AssociacaoForm;
import com.ixberex.ipdms.domain.business.IEntityWithListaOpcoes;
import com.ixberex.ipdms.domain.entity.ListaOpcoes;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.Set;

public class ListListaOpcoesForAssociationToProcessoAction extends
		ListListaOpcoesForAssociationAction {

	@Override
	protected IEntityWithListaOpcoes getEntity(long id) {
		return getProcesso(id);
	}

	@Override
	protected Set<ListaOpcoes> getListaOpcoesAssociated(
			int numeroConteudo) {
		// The int number from the request is widened to the long id the Processo repository takes.
		return getProcesso(Integer.valueOf(numeroConteudo).longValue()).getListaOpcoes();
	}

	@Override
	protected void setFormProperties(AssociacaoForm associacoesForm) {
		Processo processo = getProcesso(associacoesForm.getId());
		associacoesForm.setNome(processo.getTitulo());
	}

	/**
	 * Every call goes back to the repository, so one request looks the Processo up twice.
	 */
	private Processo getProcesso(long id) {
		return RepositoryFactory.getProcessoRepository().getLatest(id);
	}
}
