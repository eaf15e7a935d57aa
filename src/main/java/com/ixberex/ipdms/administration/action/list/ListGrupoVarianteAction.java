/*
 * Lists group variants for the back-office listing page. Each variant from the repository factory
 * becomes a SimpleListElement holding its id and title. The base class sorts them by title and
 * stores them in the list form.
 */
package com.ixberex.ipdms.administration.action.list;

import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.administration.formbean.SimpleListElement;
import com.ixberex.ipdms.domain.entity.GrupoVariante;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Action para o Backoffice que encaminha os dados para a página de listagem.
 * 
 * 
 */
public class ListGrupoVarianteAction extends AdministrationListAction {

    /*
     * (non-Javadoc)
     * 
     * @seecom.ixberex.ipdms.administration.action.list.AdministrationListAction#getListElements(javax.servlet. http.HttpServletRequest)
     */
    @Override
    public List<IListAdministrationEntity> getListElements(HttpServletRequest request) {
        List<GrupoVariante> grupos = RepositoryFactory.getGrupoVarianteRepository().getAll();
        List<IListAdministrationEntity> elementosListagem = new ArrayList<IListAdministrationEntity>();

        // A null or empty result leaves the list empty instead of returning null.
        if (grupos != null && !grupos.isEmpty()) {
            for (GrupoVariante grupo : grupos) {
                elementosListagem.add(new SimpleListElement(grupo.getId(), grupo.getTitulo()));
            }
        }

        // A new ArrayList is returned on each call, so the base class's in-place sort never
        // reorders the repository's own list.
        return elementosListagem;
    }
}
