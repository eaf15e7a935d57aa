/*
 * Deletes selected entidade roles by id, but only roles that no processo and no entidade still
 * refer to. Eligibility loads the role and checks processos first, then entidades. The first hit
 * records an error with the role description as parameter and skips that role; remove deletes
 * eligible roles by id.
 */
package com.ixberex.ipdms.administration.action.delete;

import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.administration.formbean.IListAdministrationSimpleEntity;
import com.ixberex.ipdms.domain.entity.EntidadeRole;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;

public class DeleteEntidadeRoleAction extends AdministrationDeleteAction {

	@Override
	protected boolean isEligibleForRemoval(IListAdministrationEntity element, HttpServletRequest request) {
		EntidadeRole role = RepositoryFactory.getEntidadeRoleRepository().get(((IListAdministrationSimpleEntity) element).getId());
		String[] params = { role.getDescricao() };

		List<Processo> processos = RepositoryFactory.getProcessoRepository().getProcessoByEntidadeRole(role);

		// Processos are checked first, so a role used by both a processo and an entidade produces
		// only the processo message.
		if (CollectionUtils.isNotEmpty(processos)) {
			prepareErrors(request, "ipdms.entidaderole.associacao.processo", params);
			return false;
		}

		if (RepositoryFactory.getEntidadeRepository().existsEntidadeWithRole(role)) {
			prepareErrors(request, "ipdms.entidaderole.temassociacoes", params);
			return false;
		}
		return true;
	}

	@Override
	protected void remove(IListAdministrationEntity element, HttpServletRequest request) {

		Long id = ((IListAdministrationSimpleEntity) element).getId();
		RepositoryFactory.getEntidadeRoleRepository().delete(id);
	}
}
