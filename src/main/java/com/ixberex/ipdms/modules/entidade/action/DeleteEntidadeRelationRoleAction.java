/*
 * Deletes every selected relation role in an administration list, skipping roles still linked to
 * an entity. For each skipped role, an error naming the role and one linked entity is added to the
 * request. The remaining selected roles are still deleted, and the action forwards to "sucesso" in
 * every case that does not throw.
 */
package com.ixberex.ipdms.modules.entidade.action;

import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.administration.formbean.IListAdministrationSimpleEntity;
import com.ixberex.ipdms.administration.formbean.ListForm;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeRelationRole;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Delete the role if not assigned
 */
public class DeleteEntidadeRelationRoleAction extends EntidadeAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
		HttpServletResponse response) throws Exception {

		ListForm listForm = (ListForm) form;

		for (IListAdministrationEntity element : listForm.getElementos()) {

			// && short-circuits, so the usage lookup runs only for selected rows.
			if (element.isSeleccionado() && isEligibleForRemoval(element, request)) {

				remove(element);
			}
		}

		return mapping.findForward("sucesso");
	}

	/**
	 * Role can only be removed if not used by any entidade
	 */
	protected boolean isEligibleForRemoval(IListAdministrationEntity element, HttpServletRequest request) {

		// Treats each list element as IListAdministrationSimpleEntity; any other kind raises
		// ClassCastException.
		EntidadeRelationRole role = RepositoryFactory.getEntidadeRelationRoleRepository()
			.get(((IListAdministrationSimpleEntity) element).getId());

		List<Entidade> entidades = entidadeRepository.getAllByRelationRole(role);
		
		// Only the first linked entity is named in the message, even when several use the role.
		if (CollectionUtils.isNotEmpty(entidades)){
			String[] params = { role.getDescricao(), entidades.get(0).getNome() };
			prepareErrors(request, "ipdms.modules.entidaderelationrole.delete.error.roleinuse", params);
			return false;
		}
		
		return true;
	}

	protected void remove(IListAdministrationEntity element) {

		Long id = ((IListAdministrationSimpleEntity) element).getId();
		RepositoryFactory.getEntidadeRelationRoleRepository().delete(id);
	}
	
	protected void prepareErrors(HttpServletRequest request, String key, String[] params){
		
		// Starts from the errors already saved on the request, so messages from earlier rows
		// accumulate instead of being replaced.
		ActionMessages actionMessages = getErrors(request);
		actionMessages.add(key, new ActionMessage(key, params));
		saveErrors(request, actionMessages);
	}

}
