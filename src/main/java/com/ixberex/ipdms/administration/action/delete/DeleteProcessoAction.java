/*
 * Checks whether a Processo can be deleted and deletes it, locating it by the content number of
 * the list entity. Both the Etapas check and the option-list check always run, so each problem
 * found is recorded as its own error.
 */
package com.ixberex.ipdms.administration.action.delete;

import com.ixberex.ipdms.administration.formbean.IListAdministrationContentEntity;
import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;

public class DeleteProcessoAction extends AdministrationDeleteAction {

	@Override
	protected boolean isEligibleForRemoval(IListAdministrationEntity element, HttpServletRequest request) {
		// Stays true unless a check fails; a Processo with Etapas and options gets two errors and
		// false.
		boolean isRemovable = true;
		// Eligibility is judged on the latest Processo for that content number, while remove
		// deletes by the same number as a long.
		Processo processo = RepositoryFactory.getProcessoRepository()
				.getLatest(((IListAdministrationContentEntity) element).getNumeroConteudo().intValue());

		if (CollectionUtils.isNotEmpty(processo.getEtapas())) {
			String[] params = { processo.getTitulo() };
			prepareErrors(request, "ipdms.processo.temetapas.associadas", params);
			isRemovable = false;
		}

		if (CollectionUtils.isNotEmpty(processo.getListaOpcoes())) {
			String[] params = { processo.getTitulo() };
			prepareErrors(request, "ipdms.processo.temlistaopcoes.associadas", params);
			isRemovable = false;
		}

		return isRemovable;
	}

	@Override
	protected void remove(IListAdministrationEntity element, HttpServletRequest request) {
		long id = ((IListAdministrationContentEntity) element).getNumeroConteudo().longValue();

		RepositoryFactory.getProcessoRepository().delete(id);
	}
}
