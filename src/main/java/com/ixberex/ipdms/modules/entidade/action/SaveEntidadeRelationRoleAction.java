/*
 * Saves the relation role held by the submitted form through the entity relation role repository
 * and forwards to "sucesso". Nothing is checked before saving, and any exception from the
 * repository propagates out of execute.
 */
package com.ixberex.ipdms.modules.entidade.action;

import com.ixberex.ipdms.modules.entidade.formbean.EntidadeRelationRoleForm;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveEntidadeRelationRoleAction extends EntidadeAction {

	@Override
	public ActionForward execute(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, final HttpServletResponse response)
			throws Exception {

		EntidadeRelationRoleForm roleForm = (EntidadeRelationRoleForm) form;

		// The role instance left in the form by request population is passed to save unchanged.
		RepositoryFactory.getEntidadeRelationRoleRepository().save(roleForm.getRole());

		return mapping.findForward("sucesso");
	}

}
