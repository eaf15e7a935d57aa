/*
 * Deletes each menu whose id is listed in the form's "menu" string array, skipping any menu that
 * still has child menus. The ids are processed in array order, and "mensagem" is overwritten on
 * every pass, so the view only shows the outcome for the last id. An empty array deletes nothing
 * and leaves "mensagem" unset.
 */
package com.ixberex.ipdms.guichetadministration.action;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.domain.entity.MenuGuichet;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;
import org.apache.struts.validator.DynaValidatorForm;

public class DeleteMultiMenuGuichetAction extends AdministrationAction {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        DynaValidatorForm fora = (DynaValidatorForm) form;
        String[] menuGuichet = fora.getStrings("menu");
        for (String menuId : menuGuichet) {
            // Each id is parsed with createLong, so a non-numeric entry throws
            // NumberFormatException. Any menus already deleted earlier in the loop stay deleted.
            MenuGuichet menu = RepositoryFactory.getMenuGuichetRepository().get(NumberUtils.createLong(menuId));
            if (menu.getChilds().size() == 0) {
                RepositoryFactory.getMenuGuichetRepository().delete(menu);
                // The title comes from the entity already in memory, so it can still be read after
                // the delete call.
                request.setAttribute("mensagem", "O menu " + menu.getTitulo() + " foi apagado com sucesso.");
            }
            else {
                MessageResources messages = MessageResources.getMessageResources("resources.IPDMSResources"); 
                request.setAttribute("mensagem", messages.getMessage("ipdms.guichetadmin.menu.deletedependente"));
            }
        }
        return mapping.findForward("sucesso");
    }

}
