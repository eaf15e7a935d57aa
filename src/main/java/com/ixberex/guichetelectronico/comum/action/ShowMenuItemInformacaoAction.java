/*
 * Loads the menu item named by the id parameter and forwards to ipdms-erro when the logged user
 * lacks permission on it. Otherwise it puts the item in the request as menuItem and forwards to
 * sucesso.
 */
package com.ixberex.guichetelectronico.comum.action;

import com.ixberex.guichetelectronico.comum.util.MenuPermissionUtil;
import com.ixberex.ipdms.domain.entity.MenuItemGuichet;
import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowMenuItemInformacaoAction extends SpringAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String id = request.getParameter("id");	
		// Long.valueOf throws NumberFormatException when id is missing or not a number, so a bad
		// request ends in an exception rather than in the error forward.
		MenuItemGuichet menuItem = RepositoryFactory.getMenuItemGuichetRepository().get(Long.valueOf(id));

		if (!MenuPermissionUtil.checkMenuItemPermission(getLoggedUser(), menuItem)) {
			return mapping.findForward("ipdms-erro");
		}

		request.setAttribute("menuItem", menuItem);
		
		return mapping.findForward("sucesso");
	}
}
