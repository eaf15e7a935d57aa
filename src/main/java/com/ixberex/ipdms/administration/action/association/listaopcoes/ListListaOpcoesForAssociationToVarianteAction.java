/*
 * Supplies the Variante side of the option-list association page: the item number names the latest
 * Variante, whose option lists are shown checked and whose title becomes the form name. Unlike the
 * other pages, the return number is the one of the Processo the Variante belongs to.
 */
package com.ixberex.ipdms.administration.action.association.listaopcoes;

import com.ixberex.ipdms.administration.formbean.AssociacaoForm;
import com.ixberex.ipdms.domain.business.IEntityWithListaOpcoes;
import com.ixberex.ipdms.domain.entity.ListaOpcoes;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.Set;

public class ListListaOpcoesForAssociationToVarianteAction extends
		ListListaOpcoesForAssociationAction {

	@Override
	protected IEntityWithListaOpcoes getEntity(long id) {
		return getVariante(id);
	}

	@Override
	protected Set<ListaOpcoes> getListaOpcoesAssociated(
			int numeroConteudo) {
		return getVariante(Integer.valueOf(numeroConteudo).longValue()).getListaOpcoes();
	}
	
	@Override
	protected void setFormProperties(AssociacaoForm associacoesForm) {
		Variante variante = getVariante(associacoesForm.getId());
		associacoesForm.setNome(variante.getTitulo());
	}
	
	/**
	 * Sends the user back to the parent Processo's page rather than the Variante's own number, so
	 * this one request makes a third Variante lookup.
	 */
	@Override
	protected Integer getNumeroConteudoRetorno(int numeroConteudoInput) {
		Variante variante = getVariante(Integer.valueOf(numeroConteudoInput).longValue());
		return variante.getProcesso().getNumeroConteudo();
	}

	/**
	 * The Variante repository takes an int, so the long id is narrowed with intValue before the
	 * call.
	 */
	private Variante getVariante(long id) {
		return RepositoryFactory.getVarianteRepository().getLatest(Long.valueOf(id).intValue());
	}
}
