/*
 * Retires selected listas de opções, found by id, unless a list is still bound to an etapa, a
 * processo or a variante. The checks run in that order, and the first binding found records
 * "ipdms.listaopcoes.temassociacoes" with the list title, the kind of owner and the owner's title.
 * Eligible lists are not deleted: remove reloads each one, marks it inactive and saves it.
 */
package com.ixberex.ipdms.administration.action.delete;

import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.administration.formbean.IListAdministrationSimpleEntity;
import com.ixberex.ipdms.domain.entity.ListaOpcoes;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.http.HttpServletRequest;

public class DeleteListaOpcoesAction extends AdministrationDeleteAction {

	@Override
	protected boolean isEligibleForRemoval(IListAdministrationEntity element, HttpServletRequest request) {
		Long id = ((IListAdministrationSimpleEntity) element).getId();
		ListaOpcoes entity = RepositoryFactory.getListaOpcoesRepository().get(id);
		// Only the first binding is reported; for example, a list bound to both an etapa and a
		// variante names only the etapa.
		if (entity.getEtapaAssociada() != null) {
			String[] params = { entity.getTitulo(), "Etapa", entity.getEtapaAssociada().getTitulo() };
			prepareErrors(request, "ipdms.listaopcoes.temassociacoes", params);
			return false;
		}
		if (entity.getProcessoAssociado() != null) {
			String[] params = { entity.getTitulo(), "Processo", entity.getProcessoAssociado().getTitulo() };
			prepareErrors(request, "ipdms.listaopcoes.temassociacoes", params);
			return false;
		}
		if (entity.getVarianteAssociada() != null) {
			String[] params = { entity.getTitulo(), "Variante", entity.getVarianteAssociada().getTitulo() };
			prepareErrors(request, "ipdms.listaopcoes.temassociacoes", params);
			return false;
		}
		return true;
	}

	@Override
	protected void remove(IListAdministrationEntity element, HttpServletRequest request) {
		Long id = ((IListAdministrationSimpleEntity) element).getId();
		ListaOpcoes entity = RepositoryFactory.getListaOpcoesRepository().get(id);
		// The entity is saved with activo false rather than passed to delete.
		entity.setActivo(false);
		RepositoryFactory.getListaOpcoesRepository().save(entity);
	}
}
