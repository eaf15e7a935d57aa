/*
 * Lists every menu for a superuser in the "menuList" request attribute and forwards to "sucesso".
 * Any other user gets an AccessDeniedException.
 */
package com.ixberex.ipdms.guichetadministration.action;

import com.ixberex.ipdms.comum.exception.AccessDeniedException;
import com.ixberex.ipdms.domain.entity.MenuGuichet;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListMenuGuichetAction extends Action {

 	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        // Only an exact "S", in any case, passes; null or any other value throws before the
        // repository is queried.
        if (!"S".equalsIgnoreCase(IpdmsSessionContext.getCurrentUser().getColaborador().getSuperuser())) {
			throw new AccessDeniedException("User "
					+ IpdmsSessionContext.getCurrentUser().getColaborador()
							.getNumeroConteudo() + " it's not a super user!");
    	}
        // The menus are left in the order the repository returns them; nothing is sorted here,
        // unlike the menu item listing.
        List<MenuGuichet> menus =  RepositoryFactory.getMenuGuichetRepository().getAll();

        request.setAttribute("menuList", menus);
		return mapping.findForward("sucesso");
	}

}
