/*
 * Saves a portal menu item from a submitted Struts form. It loads the item by id or creates one,
 * copies the form's fields, attaches the parent menu and an optional content variant, rebuilds the
 * attachment set and stores the item. Attachments ticked on the form are deleted, and non-empty
 * uploads are stored through the file manager, before the item is saved. A create or edit message,
 * chosen by whether the form id is zero, is placed on the request before forwarding to sucesso.
 */
package com.ixberex.ipdms.guichetadministration.action;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.comum.formbean.upload.ISelectableFileUploadFormBean;
import com.ixberex.ipdms.domain.entity.AnexoGuichet;
import com.ixberex.ipdms.domain.entity.MenuGuichet;
import com.ixberex.ipdms.domain.entity.MenuItemGuichet;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.guichetadministration.formbean.MenuItemGuichetForm;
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

public class SaveMenuItemGuichetAction extends Action {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        MenuItemGuichetForm menuItemForm = (MenuItemGuichetForm) form;
        MenuItemGuichet menuItemGuichet = null;
        // A positive id loads the stored item for editing, and zero builds a new one.
        if (menuItemForm.getId() > 0) {
            menuItemGuichet = RepositoryFactory.getMenuItemGuichetRepository().get(menuItemForm.getId());
        } else {
            menuItemGuichet = new MenuItemGuichet();
        }

        menuItemGuichet.setTipo(menuItemForm.getTipo());
        menuItemGuichet.setDescricaoCurta(menuItemForm.getDescricaoCurta());
        menuItemGuichet.setDescricao(menuItemForm.getDescricao());
        menuItemGuichet.setPermLogin(menuItemForm.isPermLogin());
        menuItemGuichet.setPermEntidade(menuItemForm.isPermEntidade());
        menuItemGuichet.setPermSingular(menuItemForm.isPermSingular());
        // Integer.parseInt throws NumberFormatException for an empty or non-numeric order, which
        // aborts the save before any attachment is touched.
        menuItemGuichet.setOrdem(Integer.parseInt(menuItemForm.getOrdem()));
        menuItemGuichet.setConteudo(menuItemForm.getConteudo());
        menuItemGuichet.setLinkUrl(menuItemForm.getLinkUrl());
        menuItemGuichet.setLinkVisualizacao(menuItemForm.getLinkVisualizacao());
        menuItemGuichet.setLinkExterno(menuItemForm.isLinkExterno());
        
        // The variant is looked up by its number through getLatest and set only when a number is
        // given. When the field is empty, the item keeps whatever variant it already had, whereas
        // the parent menu below is cleared. Integer.valueOf throws on non-numeric text.
        if(StringUtils.isNotEmpty(menuItemForm.getNumeroConteudoVariante()))
        {
            Variante variante = RepositoryFactory.getVarianteRepository().getLatest(Integer.valueOf(menuItemForm.getNumeroConteudoVariante()));
            menuItemGuichet.setVariante(variante);
        }
        
        menuItemGuichet.setDataInicio(DateUtils.getInstance().toCalendar(menuItemForm.getDataInicio()));
        menuItemGuichet.setDataFim(DateUtils.getInstance().toCalendar(menuItemForm.getDataFim()));

        // An empty parent id leaves the item with no parent menu; otherwise NumberUtils.toLong
        // parses it and yields 0 for unparseable text.
        if (StringUtils.isNotEmpty(menuItemForm.getIdMenuSuperior())) {
            long id = NumberUtils.toLong(menuItemForm.getIdMenuSuperior());
            MenuGuichet menuSuperior = RepositoryFactory.getMenuGuichetRepository().get(id);
            menuItemGuichet.setMenuSuperior(menuSuperior);
        } else {
            menuItemGuichet.setMenuSuperior(null);
        }
        
        Set<AnexoGuichet> anexosFinal = saveAndRemoveAnexos(menuItemForm);
        menuItemGuichet.setAnexos(anexosFinal);
        

        RepositoryFactory.getMenuItemGuichetRepository().save(menuItemGuichet);
        
        // The new-item flag is read from the form id, not from the saved entity.
        setReturnActionMessage(request, menuItemForm.getId() == 0);


        return mapping.findForward("sucesso");
    }

    /**
     * Returns the item's attachment set. Listed existing attachments are loaded by id, deleted
     * when selected on the form and kept when not. Each new upload whose file field is not empty
     * is saved as a fresh AnexoGuichet. For example, two listed attachments with none selected,
     * plus one filled upload, give a set of three.
     */
    private Set<AnexoGuichet> saveAndRemoveAnexos(MenuItemGuichetForm menuItemForm) throws IOException {
        IFileManager fileManager = FileManagerFactory.get(AnexoGuichet.class);
        Set<AnexoGuichet> menuAnexos = new HashSet();
        if (CollectionUtils.isNotEmpty(menuItemForm.getUploadedAnexos())) {
            for (ISelectableFileUploadFormBean uploadedFormFile : menuItemForm.getUploadedAnexos()) {
                AnexoGuichet anexo = RepositoryFactory.getAnexoGuichetRepository().get(uploadedFormFile.getId());
                if (uploadedFormFile.isSelected()) {
                    RepositoryFactory.getAnexoGuichetRepository().delete(anexo);
                } else {
                    menuAnexos.add(anexo);
                }
            }
        }
        for (IFileUpload uploadFormFile : menuItemForm.getNewAnexos()) {
            if (!uploadFormFile.isFormFileEmpty()) {
                AnexoGuichet anexo = (AnexoGuichet) fileManager.save(new AnexoGuichet(), uploadFormFile);
                menuAnexos.add(anexo);
            }
        }
        return menuAnexos;
    }
    
    private void setReturnActionMessage(HttpServletRequest request, boolean newMenu)
    {
        String mensagemSucesso = null;
        
        if(newMenu)
        {
            mensagemSucesso = "Um novo item de menu foi criado com sucesso.";
        }
        else{
            mensagemSucesso = "O item de menu foi editado com sucesso.";
        }
        
        request.setAttribute("mensagem", mensagemSucesso);
    }
}
