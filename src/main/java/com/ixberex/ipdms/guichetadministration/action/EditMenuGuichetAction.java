/*
 * Struts dispatch action that prepares a MenuGuichetForm for the menu edit screen. When the
 * request names no dispatch method, unspecified sends it to edit. Edit resets the form and, if
 * "menuId" is present, copies the stored menu's title, parent, order, permissions, dates,
 * description and attachments into it. addAnexo only asks the form to add an attachment entry,
 * without touching the other fields. Every path forwards to "sucesso".
 */
package com.ixberex.ipdms.guichetadministration.action;

import com.ixberex.ipdms.administration.action.AdministrationDispatchAction;
import com.ixberex.ipdms.domain.entity.AnexoGuichet;
import com.ixberex.ipdms.domain.entity.MenuGuichet;
import com.ixberex.ipdms.guichetadministration.formbean.MenuGuichetForm;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.io.file.manager.IFileManager;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.DateUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EditMenuGuichetAction extends AdministrationDispatchAction {

    /**
     * Default dispatch target, so a plain link with only "menuId" opens the edit screen.
     */
    protected ActionForward unspecified(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        return edit(mapping, form, request, response);
    }
    
    public ActionForward addAnexo(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        MenuGuichetForm menuItemForm = (MenuGuichetForm) form;
        // initializeFormBean is not called here, so whatever the form already holds is left as it
        // is.
        menuItemForm.addAnexo();
        return mapping.findForward("sucesso");
    }
    

    public ActionForward edit(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        MenuGuichetForm menuForm = (MenuGuichetForm) form;
        // Runs before any value is copied in, so with no "menuId" the form keeps only its
        // initialized state, as used for creating a menu.
        menuForm.initializeFormBean();

        if (request.getParameter("menuId") != null) {
            // NumberUtils.toLong returns 0 for a non-numeric value instead of throwing, so "abc"
            // looks up id 0.
            long id = NumberUtils.toLong(request.getParameter("menuId"));
            MenuGuichet menu = RepositoryFactory.getMenuGuichetRepository().get(id);

            menuForm.setId(id);
            menuForm.setTitulo(menu.getTitulo());
            // Parent title and id are set only when the menu has a parent; for a root menu those
            // fields keep their initialized values.
            if(menu.getMenuSuperior() != null){
                menuForm.setTituloMenuSuperior(menu.getMenuSuperior().getTitulo());
                menuForm.setIdMenuSuperior(String.valueOf(menu.getMenuSuperior().getId()));
            }
            menuForm.setOrdem(String.valueOf(menu.getOrdem()));
            menuForm.setPermEntidade(menu.getPermEntidade());
            menuForm.setPermSingular(menu.getPermSingular());
            menuForm.setPermLogin(menu.getPermLogin());
            // Both dates are passed to DateUtils as they are, with no null check, unlike the news
            // edit action.
            menuForm.setDataInicio(DateUtils.getInstance().toString(menu.getDataInicio()));
            menuForm.setDataFim(DateUtils.getInstance().toString(menu.getDataFim()));
            menuForm.setDescricao(menu.getDescricao());
            
            // CollectionUtils.isNotEmpty is false for both null and empty collections, so a menu
            // without attachments adds none. Otherwise each stored AnexoGuichet is converted by
            // the file manager registered for that class into a form file that the page can list.
            if (CollectionUtils.isNotEmpty(menu.getAnexos())) {
                IFileManager fileManager = FileManagerFactory.get(AnexoGuichet.class);
                for (AnexoGuichet anexoGuichet : menu.getAnexos()) {
                    menuForm.addUploadedAnexo(fileManager.getFormFile(anexoGuichet));
                }
            }
        }

        return mapping.findForward("sucesso");
    }

}
