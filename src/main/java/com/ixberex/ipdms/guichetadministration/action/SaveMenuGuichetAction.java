/*
 * Saves a portal menu from a submitted Struts form. It loads the menu by id or starts a new one,
 * copies the form's fields, resolves the parent menu, rebuilds the attachment set and stores the
 * result. Existing attachments ticked on the form are deleted, and new uploads are stored through
 * the file manager, before the menu itself is saved. A success message, chosen by whether the form
 * id is zero, is put on the request, and control goes to the forward named sucesso.
 */
package com.ixberex.ipdms.guichetadministration.action;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.comum.formbean.upload.ISelectableFileUploadFormBean;
import com.ixberex.ipdms.domain.entity.AnexoGuichet;
import com.ixberex.ipdms.domain.entity.MenuGuichet;
import com.ixberex.ipdms.guichetadministration.formbean.MenuGuichetForm;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.io.file.manager.IFileManager;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.DateUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveMenuGuichetAction extends Action {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        MenuGuichetForm menuForm = (MenuGuichetForm) form;
        MenuGuichet menuGuichet = null;
        // An id above zero means editing an existing menu and zero starts a new one; the message
        // step later tests the same form id.
        if (menuForm.getId() > 0) {
            menuGuichet = RepositoryFactory.getMenuGuichetRepository().get(menuForm.getId());
        } else {
            menuGuichet = new MenuGuichet();
        }

        menuGuichet.setTitulo(menuForm.getTitulo());
        menuGuichet.setDescricao(menuForm.getDescricao());
        menuGuichet.setPermLogin(menuForm.isPermLogin());
        menuGuichet.setPermEntidade(menuForm.isPermEntidade());
        menuGuichet.setPermSingular(menuForm.isPermSingular());
        // The order arrives as text, and Integer.parseInt throws NumberFormatException if it is
        // empty or not a whole number: "3" gives 3, but "" fails before anything is saved.
        menuGuichet.setOrdem(Integer.parseInt(menuForm.getOrdem()));
        menuGuichet.setDataInicio(DateUtils.getInstance().toCalendar(menuForm.getDataInicio()));
        menuGuichet.setDataFim(DateUtils.getInstance().toCalendar(menuForm.getDataFim()));

        // An empty parent id clears the link; otherwise NumberUtils.toLong converts it and returns
        // 0 for text that is not a number.
        if (StringUtils.isNotEmpty(menuForm.getIdMenuSuperior())) {
            long id = NumberUtils.toLong(menuForm.getIdMenuSuperior());
            MenuGuichet menuSuperior = RepositoryFactory.getMenuGuichetRepository().get(id);
            menuGuichet.setMenuSuperior(menuSuperior);
        } else {
            menuGuichet.setMenuSuperior(null);
        }

        Set<AnexoGuichet> finalAnexoSet = saveAndRemoveAnexos(menuForm);

        // The rebuilt set replaces the menu's attachments wholesale, so an attachment not listed
        // on the form is no longer linked to this menu.
        menuGuichet.setAnexos(finalAnexoSet);

        RepositoryFactory.getMenuGuichetRepository().save(menuGuichet);
        
        setReturnActionMessage(request, menuForm.getId() == 0, menuGuichet.getTitulo());


        return mapping.findForward("sucesso");
    }

    /**
     * Builds the menu's final attachments. Each listed existing attachment is loaded by id, then
     * deleted from the repository if its checkbox is selected or kept if not. Every non-empty new
     * upload is stored as a new AnexoGuichet and added. For example, three listed attachments with
     * one ticked, plus one filled and one blank upload field, give three attachments. Deletions
     * happen here, before the menu is saved.
     */
    private Set<AnexoGuichet> saveAndRemoveAnexos(MenuGuichetForm menuForm) throws IOException {
        IFileManager fileManager = FileManagerFactory.get(AnexoGuichet.class);
        Set<AnexoGuichet> menuAnexos = new HashSet();
        if (CollectionUtils.isNotEmpty(menuForm.getUploadedAnexos())) {
            for (ISelectableFileUploadFormBean uploadedFormFile : menuForm.getUploadedAnexos()) {
                AnexoGuichet anexo = RepositoryFactory.getAnexoGuichetRepository().get(uploadedFormFile.getId());
                if (uploadedFormFile.isSelected()) {
                    RepositoryFactory.getAnexoGuichetRepository().delete(anexo);
                } else {
                    menuAnexos.add(anexo);
                }
            }
        }
        for (IFileUpload uploadFormFile : menuForm.getNewAnexos()) {
            if (!uploadFormFile.isFormFileEmpty()) {
                AnexoGuichet anexo = (AnexoGuichet) fileManager.save(new AnexoGuichet(), uploadFormFile);
                menuAnexos.add(anexo);
            }
        }
        return menuAnexos;
    }
    
        /**
         * Only a new menu's message includes its title.
         */
        private void setReturnActionMessage(HttpServletRequest request, boolean newMenu, String tituloMenu)
    {
        String mensagemSucesso = null;
        
        if(newMenu)
        {
            mensagemSucesso = "O novo menu " + tituloMenu + " foi criado com sucesso.";
        }
        else{
            mensagemSucesso = "O menu foi editado com sucesso.";
        }
        
        request.setAttribute("mensagem", mensagemSucesso);
    }
}
