/*
 * Shows one menu with its valid items. It loads the menu by the id parameter and sends the
 * ipdms-erro forward if the logged user lacks permission. Otherwise it fetches the menu's items,
 * filtered by whether a user is logged in and whether that user's entity is singular. Attachments
 * of the menu and of each item are copied into TreeSets, so the view gets them in AnexoGuichet's
 * natural order.
 */
package com.ixberex.guichetelectronico.comum.action;

import com.ixberex.guichetelectronico.comum.util.MenuPermissionUtil;
import com.ixberex.ipdms.domain.entity.AnexoGuichet;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.MenuGuichet;
import com.ixberex.ipdms.domain.entity.MenuItemGuichet;
import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowDetalheMenuAction extends SpringAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		String id = request.getParameter("id");	
		MenuGuichet menu = RepositoryFactory.getMenuGuichetRepository().get(Long.valueOf(id));
		// A TreeSet orders by compareTo, so two attachments that compare equal collapse into one.
		Set<AnexoGuichet> anexos = new TreeSet<AnexoGuichet>(menu.getAnexos());
		menu.setAnexos(anexos);
		
		if (!MenuPermissionUtil.checkMenuPermission(getLoggedUser(), menu)) {
			return mapping.findForward("ipdms-erro");
		}
		
		// An anonymous visitor gets permLogin false and leaves singular null.
		Boolean permLogin = true;
		Boolean singular = null;
		if (!isUserAuthenticated()) {
			permLogin = false;
		} else {
			ColaboradorInfo colaborador = this.getLoggedUser();
			
			// Entity type C marks a non-singular entity; any other value, including null, counts
			// as singular.
			if ("C".equals(colaborador.getTipoEntidade())) {
				singular = false;
			} else {
				singular = true;
			}
		}
		
		List<MenuItemGuichet> menuItems = RepositoryFactory.getMenuItemGuichetRepository().getAllValidByMenu(menu, permLogin, singular);
		for (MenuItemGuichet menuItem : menuItems) {
			Set<AnexoGuichet> menuItemsAnexos = new TreeSet<AnexoGuichet>(menuItem.getAnexos());
			menuItem.setAnexos(menuItemsAnexos);
		}
		
		request.setAttribute("menuItems", menuItems);
		request.setAttribute("menu", menu);
		
		return mapping.findForward("sucesso");
	}
}
