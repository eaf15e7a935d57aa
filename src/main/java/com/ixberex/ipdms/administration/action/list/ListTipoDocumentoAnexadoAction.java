/*
 * Lists attached-document types for the back-office listing page. Each type from the repository
 * factory becomes a SimpleListElement with its id and a label joining its description and acronym.
 * The base class sorts the resulting entries by title and places them in the form.
 */
package com.ixberex.ipdms.administration.action.list;

import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.administration.formbean.SimpleListElement;
import com.ixberex.ipdms.domain.entity.documento.TipoDocumentoAnexado;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;

/**
 * Action para o Backoffice que encaminha os dados para a página de listagem.
 * 
 */
public class ListTipoDocumentoAnexadoAction extends AdministrationListAction {

    /*
     * (non-Javadoc)
     * 
     * @see com.ixberex.ipdms.administration.action.list.AdministrationListAction#getListElements(javax.servlet.http.HttpServletRequest)
     */
    @Override
    public List<IListAdministrationEntity> getListElements(HttpServletRequest request) {
        List<TipoDocumentoAnexado> tipos = RepositoryFactory.getTipoDocumentoAnexadoRepository().getAll();
        List<IListAdministrationEntity> formElements = new ArrayList<IListAdministrationEntity>();

        // A null or empty result returns an empty list instead of null.
        if (CollectionUtils.isNotEmpty(tipos)) {
            for (TipoDocumentoAnexado tipo : tipos) {
                // A type with descricao "Fatura" and sigla "FT" gets the label "Fatura - FT".
                formElements.add(new SimpleListElement(tipo.getId(), tipo.getDescricao() + " - " + tipo.getSigla()));
            }
        }

        return formElements;
    }
}
