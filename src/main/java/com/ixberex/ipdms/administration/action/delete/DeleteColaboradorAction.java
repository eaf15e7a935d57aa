/*
 * Deletes selected colaboradores by deactivating them: every selected row is eligible. remove
 * loads the latest version by content number, sets activado to "N" and saves it. On a node
 * configured as interop receiver, remove throws a ConfigurationException instead.
 */
package com.ixberex.ipdms.administration.action.delete;

import com.ixberex.ipdms.administration.formbean.IListAdministrationContentEntity;
import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.comum.exception.ConfigurationException;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.InteropRoleHelper;

import javax.servlet.http.HttpServletRequest;

public class DeleteColaboradorAction extends AdministrationDeleteAction {

	@Override
	protected boolean isEligibleForRemoval(IListAdministrationEntity element, HttpServletRequest request) {
		return true;
	}

	@Override
	protected void remove(IListAdministrationEntity element, HttpServletRequest request) {
		// The check sits in remove, so it throws on the first selected element and ends the whole
		// loop in execute.
		if (InteropRoleHelper.isReceiver()) {
			throw new ConfigurationException(
					"This system is configured to be Interop Receiver. Cannot delete ColaboradorInfo objects! Check configentry property IPDMS_INTEROP_RECEIVER_NODE");
		}
		ColaboradorInfo colaborador = RepositoryFactory.getColaboradorRepository().getLatest(((IListAdministrationContentEntity) element).getNumeroConteudo());
		colaborador.setActivado("N");
		RepositoryFactory.getColaboradorRepository().save(colaborador);
	}
}
