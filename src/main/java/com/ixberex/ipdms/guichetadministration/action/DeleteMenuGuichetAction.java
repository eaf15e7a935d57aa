/*
 * Deletes the menu named by the "menuId" request parameter, but only when that menu has no child
 * menus. If it has children it is kept and a localized "has dependents" message is stored instead.
 * Either way the result goes in the "mensagem" request attribute and the action forwards to
 * "sucesso". Without a "menuId" parameter nothing is deleted and no message is set.
 */
package com.ixberex.ipdms.guichetadministration.action;

import com.ixberex.ipdms.domain.entity.MenuGuichet;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

public class DeleteMenuGuichetAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        if (request.getParameter("menuId") != null) {
            // NumberUtils.createLong throws NumberFormatException for a non-numeric value, so a
            // malformed id fails the request instead of being ignored.
            Long id = NumberUtils.createLong(request.getParameter("menuId"));
            MenuGuichet menu = RepositoryFactory.getMenuGuichetRepository().get(id);
            // The child check protects the menu tree: a menu that still has children is never
            // deleted here, so its children are never left without a parent.
            if (menu.getChilds().size() == 0) {
                RepositoryFactory.getMenuGuichetRepository().delete(menu);
                request.setAttribute("mensagem", "O menu foi apagado com sucesso."); 
            }
            else {
                // The message comes from the resources.IPDMSResources bundle, while the success
                // text is a fixed string.
                MessageResources messages = MessageResources.getMessageResources("resources.IPDMSResources");
                request.setAttribute("mensagem", messages.getMessage("ipdms.guichetadmin.menu.deletedependente"));
            }
        }
        return mapping.findForward("sucesso");
    }

}
