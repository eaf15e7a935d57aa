/*
 * Lists information entries for the back-office listing page. Each entry from the repository
 * factory is turned into a SimpleListElement of id and title. The base class then sorts them by
 * title and sets them on the list form.
 */
package com.ixberex.ipdms.administration.action.list;

import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.administration.formbean.SimpleListElement;
import com.ixberex.ipdms.domain.entity.Informacao;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;

/**
 * Action para o Backoffice que encaminha os dados para a página de listagem.
 * 
 */
public class ListInformacaoAction extends AdministrationListAction {

    /*
     * (non-Javadoc)
     * 
     * @see com.ixberex.ipdms.administration.action.list.AdministrationListAction#getListElements(javax.servlet.http.HttpServletRequest)
     */
    @Override
    public List<IListAdministrationEntity> getListElements(HttpServletRequest request) {
        // Fetched through RepositoryFactory on each request, so this action needs no Spring bean
        // initialisation.
        List<Informacao> informacoes = RepositoryFactory.getInformacaoRepository().getAll();
        List<IListAdministrationEntity> elementosListagem = new ArrayList<IListAdministrationEntity>();

        // CollectionUtils.isNotEmpty accepts null, so a null result simply yields an empty list.
        if (CollectionUtils.isNotEmpty(informacoes)) {
            for (Informacao informacao : informacoes) {
                elementosListagem.add(new SimpleListElement(informacao.getId(), informacao.getTitulo()));
            }
        }

        return elementosListagem;
    }
}
