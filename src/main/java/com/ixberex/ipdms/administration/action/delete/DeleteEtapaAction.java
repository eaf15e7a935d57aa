/*
 * Deletes selected etapas, identified by content number, once they have no processo and no lista
 * de opções attached. A blocked etapa gets "ipdms.etapa.temdependencias" with its title and the
 * kind of dependency. Removal reloads the latest version, empties its related sets and deletes it.
 */
package com.ixberex.ipdms.administration.action.delete;

import com.ixberex.ipdms.administration.formbean.IListAdministrationContentEntity;
import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.HashSet;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;

public class DeleteEtapaAction extends AdministrationDeleteAction {

	@Override
	protected boolean isEligibleForRemoval(IListAdministrationEntity element, HttpServletRequest request) {
		Etapa etapa = RepositoryFactory.getEtapaRepository().getLatest(((IListAdministrationContentEntity) element).getNumeroConteudo());

		if (etapa.getProcesso() != null) {
			String[] params = { etapa.getTitulo(), "Processos" };
			prepareErrors(request, "ipdms.etapa.temdependencias", params);
			return false;
		}
		if (CollectionUtils.isNotEmpty(etapa.getListaOpcoes())) {
			String[] params = { etapa.getTitulo(), "Lista de Opções" };
			prepareErrors(request, "ipdms.etapa.temdependencias", params);
			return false;
		}
		return true;
	}

	@Override
	protected void remove(IListAdministrationEntity element, HttpServletRequest request) {
		Etapa etapa = RepositoryFactory.getEtapaRepository().getLatest(((IListAdministrationContentEntity) element).getNumeroConteudo());
		// The three relation sets are replaced with empty ones and saved before delete, so the
		// cleared links to tarefas, options and privileges are written before the etapa itself is
		// deleted.
		etapa.setRelacoesEtapaTarefa(new HashSet<>());
		etapa.setListaOpcoes(new HashSet<>());
		etapa.setPrivileges(new HashSet<>());
		RepositoryFactory.getEtapaRepository().save(etapa);
		RepositoryFactory.getEtapaRepository().delete(etapa);
	}
}
