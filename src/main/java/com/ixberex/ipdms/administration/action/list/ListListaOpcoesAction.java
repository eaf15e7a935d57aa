/*
 * Lists option lists for the back-office listing page. Every entity from the repository factory is
 * turned into a SimpleListElement of id and title. The base class sorts them by title and puts
 * them in the form.
 */
package com.ixberex.ipdms.administration.action.list;

import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.administration.formbean.SimpleListElement;
import com.ixberex.ipdms.domain.entity.ListaOpcoes;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;

/**
 * Action para o Backoffice que encaminha os dados para a página de listagem.
 * 
 * 
 */
public class ListListaOpcoesAction extends AdministrationListAction {

    /*
     * (non-Javadoc)
     * 
     * com.ixberex.ipdms.administration.action.list.AdministrationListAction#getListElements(javax.servlet.http.HttpServletRequest)
     */
    @Override
    public List<IListAdministrationEntity> getListElements(HttpServletRequest request) {
        // Created before the query, so the method returns this empty list when the repository
        // gives back null or nothing.
        List<IListAdministrationEntity> elementosListagem = new ArrayList<IListAdministrationEntity>();

        List<ListaOpcoes> entities = RepositoryFactory.getListaOpcoesRepository().getAll();
        if (CollectionUtils.isNotEmpty(entities)) {
            for (ListaOpcoes opcao : entities) {
                // Only id and title are kept; the page needs nothing else from the option list.
                elementosListagem.add(new SimpleListElement(opcao.getId(), opcao.getTitulo()));
            }
        }

        return elementosListagem;
    }
}
