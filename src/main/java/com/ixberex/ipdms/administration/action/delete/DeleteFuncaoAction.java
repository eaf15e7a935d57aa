/*
 * Deletes selected funções by id, refusing any funcao still linked to an orgânica node.
 * Eligibility loads the funcao and asks the OrganicaFuncao repository for links by its id. A
 * non-empty result records "ipdms.funcao.temligacoes" with the description and skips that funcao.
 * On an interop receiver node, remove throws ConfigurationException instead of deleting.
 */
package com.ixberex.ipdms.administration.action.delete;

import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.administration.formbean.IListAdministrationSimpleEntity;
import com.ixberex.ipdms.comum.exception.ConfigurationException;
import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.OrganicaFuncao;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.InteropRoleHelper;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;

public class DeleteFuncaoAction extends AdministrationDeleteAction {

	@Override
	protected boolean isEligibleForRemoval(IListAdministrationEntity element, HttpServletRequest request) {
		Funcao funcao = RepositoryFactory.getFuncaoRepository().get(((IListAdministrationSimpleEntity) element).getId());
		List<OrganicaFuncao> organicasFuncao = RepositoryFactory.getOrganicaFuncaoRepository().getByFuncao(funcao.getId());

		if (CollectionUtils.isNotEmpty(organicasFuncao)) {
			String[] params = { funcao.getDescricao(), "Nós da Orgânica" };
			prepareErrors(request, "ipdms.funcao.temligacoes", params);
			return false;
		}

		return true;
	}

	@Override
	protected void remove(IListAdministrationEntity element, HttpServletRequest request) {
		// Eligibility runs before this check, so on a receiver node a linked funcao only gets its
		// error message, while the first unlinked one throws here and stops the remaining
		// selection.
		if (InteropRoleHelper.isReceiver()) {
			throw new ConfigurationException(
					"This system is configured to be Interop Receiver. Cannot delete Funcao objects! Check configentry property IPDMS_INTEROP_RECEIVER_NODE");
		}
		Long id = ((IListAdministrationSimpleEntity) element).getId();
		RepositoryFactory.getFuncaoRepository().delete(id);
	}
}
