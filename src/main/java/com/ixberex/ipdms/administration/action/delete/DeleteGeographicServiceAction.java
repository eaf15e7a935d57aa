/*
 * Deletes each selected geographic service by its id with no eligibility check, so every selected
 * row is passed to the repository's delete.
 */
package com.ixberex.ipdms.administration.action.delete;

import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.administration.formbean.IListAdministrationSimpleEntity;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.http.HttpServletRequest;

public class DeleteGeographicServiceAction extends AdministrationDeleteAction {

	@Override
	protected boolean isEligibleForRemoval(IListAdministrationEntity element, HttpServletRequest request) {
		return true;
	}

	@Override
	protected void remove(IListAdministrationEntity element, HttpServletRequest request) {
		// The cast requires IListAdministrationSimpleEntity rows; any other element type throws
		// ClassCastException.
		Long id = ((IListAdministrationSimpleEntity) element).getId();
		RepositoryFactory.getGeographicServiceRepository().delete(id);
	}
}
