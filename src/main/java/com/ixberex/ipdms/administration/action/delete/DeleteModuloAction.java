/*
 * Deletes a Modulo record by the id carried by a simple list entity, through the Modulo
 * repository, and treats every element as eligible for removal without any checks.
 */
package com.ixberex.ipdms.administration.action.delete;

import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.administration.formbean.IListAdministrationSimpleEntity;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.http.HttpServletRequest;

public class DeleteModuloAction extends AdministrationDeleteAction {

  @Override
  protected void remove(IListAdministrationEntity element, HttpServletRequest request) {
    // The cast assumes the element is a simple entity with a numeric id; any other implementation
    // throws ClassCastException.
    Long id = ((IListAdministrationSimpleEntity) element).getId();
    RepositoryFactory.getModuloRepository().delete(id);
  }

  @Override
  protected boolean isEligibleForRemoval(IListAdministrationEntity element,
      HttpServletRequest request) {
    return true;
  }
}
