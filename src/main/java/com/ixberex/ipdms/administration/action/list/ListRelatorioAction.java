/*
 * Lists reports for the back-office listing page. Every report from the repository factory becomes
 * a SimpleListElement of id and title. The base class sorts the reports by title and sets them on
 * the list form.
 */
package com.ixberex.ipdms.administration.action.list;

import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.administration.formbean.SimpleListElement;
import com.ixberex.ipdms.domain.entity.Relatorio;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Action para o Backoffice que encaminha os dados para a página de listagem.
 * 
 */
public class ListRelatorioAction extends AdministrationListAction {

    /*
     * (non-Javadoc)
     * 
     * @see com.ixberex.ipdms.administration.action.list.AdministrationListAction#getListElements(javax.servlet.http.HttpServletRequest)
     */
    @Override
    public List<IListAdministrationEntity> getListElements(HttpServletRequest request) {
        List<Relatorio> relatorios = RepositoryFactory.getRelatorioRepository().getAll();
        List<IListAdministrationEntity> elementosListagem = new ArrayList<IListAdministrationEntity>();

        // A null or empty result leaves the list empty, so the caller never receives null.
        if (relatorios != null && !relatorios.isEmpty()) {
            for (Relatorio relatorio : relatorios) {
                elementosListagem.add(new SimpleListElement(relatorio.getId(), relatorio.getTitulo()));
            }
        }

        // A fresh list on every call, which the base class's in-place sort may safely reorder.
        return elementosListagem;
    }
}
