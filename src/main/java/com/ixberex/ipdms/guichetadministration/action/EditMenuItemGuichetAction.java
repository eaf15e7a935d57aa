/*
 * Struts dispatch action that prepares a MenuItemGuichetForm for the menu item edit screen. If no
 * dispatch method is named, unspecified sends the request to edit. Edit resets the form, takes an
 * optional "tipo" from the request, and, when "menuItemId" is present, copies the stored item into
 * the form. That copy covers descriptions, type, parent, order, permissions, dates, content, link
 * settings, variant and attachments. addAnexo only adds an attachment entry to the form already in
 * scope. All paths forward to "sucesso".
 */
package com.ixberex.ipdms.guichetadministration.action;

import com.ixberex.ipdms.administration.action.AdministrationDispatchAction;
import com.ixberex.ipdms.domain.entity.AnexoGuichet;
import com.ixberex.ipdms.domain.entity.MenuItemGuichet;
import com.ixberex.ipdms.guichetadministration.formbean.MenuItemGuichetForm;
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

public class EditMenuItemGuichetAction extends AdministrationDispatchAction {

    /**
     * Default dispatch target when the request names no method.
     */
    protected ActionForward unspecified(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        return edit(mapping, form, request, response);
    }
    
    public ActionForward addAnexo(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        MenuItemGuichetForm menuItemForm = (MenuItemGuichetForm) form;
        // The form is not reinitialized, so fields already on the form are left as they are.
        menuItemForm.addAnexo();
        return mapping.findForward("sucesso");
    }

    public ActionForward edit(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        MenuItemGuichetForm menuItemForm = (MenuItemGuichetForm) form;
        // Runs first so that every value copied below is applied over the initialized state; with
        // no parameters the form stays in that state.
        menuItemForm.initializeFormBean();

        // The request "tipo" is applied before the stored item is read. For an existing item,
        // setTipo below overwrites it with the stored type, so the request value only lasts for a
        // new item: with tipo=X and no menuItemId the form type is X.
        if (request.getParameter("tipo") != null) {
            menuItemForm.setTipo(request.getParameter("tipo"));
        }

        if (request.getParameter("menuItemId") != null) {
            // NumberUtils.toLong yields 0 for a non-numeric id instead of throwing, so the lookup
            // is made with id 0.
            long id = NumberUtils.toLong(request.getParameter("menuItemId"));
            MenuItemGuichet menuItem = RepositoryFactory.getMenuItemGuichetRepository().get(id);

            menuItemForm.setId(id);
            menuItemForm.setDescricaoCurta(menuItem.getDescricaoCurta());
            menuItemForm.setDescricao(menuItem.getDescricao());
            menuItemForm.setTipo(menuItem.getTipo());
            // Parent fields are filled only when the item has a parent menu; otherwise they keep
            // their initialized values.
            if(menuItem.getMenuSuperior() != null){
                menuItemForm.setTituloMenuSuperior(menuItem.getMenuSuperior().getTitulo());
                menuItemForm.setIdMenuSuperior(String.valueOf(menuItem.getMenuSuperior().getId()));
            }
            menuItemForm.setOrdem(String.valueOf(menuItem.getOrdem()));
            menuItemForm.setPermEntidade(menuItem.getPermEntidade());
            menuItemForm.setPermSingular(menuItem.getPermSingular());
            menuItemForm.setPermLogin(menuItem.getPermLogin());
            // Dates are passed to DateUtils without a null check.
            menuItemForm.setDataInicio(DateUtils.getInstance().toString(menuItem.getDataInicio()));
            menuItemForm.setDataFim(DateUtils.getInstance().toString(menuItem.getDataFim()));
            menuItemForm.setConteudo(menuItem.getConteudo());
            menuItemForm.setLinkUrl(menuItem.getLinkUrl());
            menuItemForm.setLinkVisualizacao(menuItem.getLinkVisualizacao());
            menuItemForm.setLinkExterno(menuItem.getLinkExterno());
            menuItemForm.setDescricao(menuItem.getDescricao());
            // The variant is optional; when present, its description and content number are shown
            // as plain strings, and when absent those fields stay at their initialized values.
            if (menuItem.getVariante() != null) {
                menuItemForm.setNomeVariante(menuItem.getVariante().getDescricao());
                menuItemForm.setNumeroConteudoVariante(String.valueOf(menuItem.getVariante().getNumeroConteudo()));
            }
            
            // isNotEmpty also handles a null collection. Each attachment becomes a form file
            // through the AnexoGuichet file manager, so files already uploaded appear on the form.
            if (CollectionUtils.isNotEmpty(menuItem.getAnexos())) {
                IFileManager fileManager = FileManagerFactory.get(AnexoGuichet.class);
                for (AnexoGuichet anexoGuichet : menuItem.getAnexos()) {
                    menuItemForm.addUploadedAnexo(fileManager.getFormFile(anexoGuichet));
                }
            }
        }

        return mapping.findForward("sucesso");
    }

}
