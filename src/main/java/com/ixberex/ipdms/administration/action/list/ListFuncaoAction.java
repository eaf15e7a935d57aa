/*
 * Lists the active functions for the back-office listing page, reading them through a repository
 * obtained as a Spring bean. Each function becomes a SimpleListElement holding its id and a label
 * made of its title and acronym. The base class sorts the resulting list by title before placing
 * it in the form.
 */
package com.ixberex.ipdms.administration.action.list;

import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.administration.formbean.SimpleListElement;
import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.persistence.repository.IFuncaoRepository;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Action para o Backoffice que encaminha os dados para a página de listagem.
 * 
 * 
 */
public class ListFuncaoAction extends AdministrationListAction {

    /** O repositório. */
    private IFuncaoRepository repository;

    /*
     * (non-Javadoc)
     * 
     * @see com.ixberex.ipdms.administration.action.list.AdministrationListAction#getListElements(javax.servlet.http.HttpServletRequest)
     */
    @Override
    public List<IListAdministrationEntity> getListElements(HttpServletRequest request) {
        // Only active functions are requested, so inactive ones never appear in this listing.
        List<Funcao> funcoes = this.repository.getAllActive();
        List<IListAdministrationEntity> elementosListagem = new ArrayList<IListAdministrationEntity>();

        // A null or empty result gives back an empty list, never null.
        if (funcoes != null && !funcoes.isEmpty()) {
            for (Funcao funcao : funcoes) {
                // A title of "Gestor" with sigla "GST" gives the label "Gestor - GST".
                elementosListagem.add(new SimpleListElement(funcao.getId(), funcao.getTitulo() + " - " + funcao.getSigla()));
            }
        }

        return elementosListagem;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ixberex.ipdms.administration.action.AdministrationAction#initializeSpringBeans(com.ixberex.ipdms.integration.spring.
     * SpringBeanHelper)
     */
    @Override
    protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
        super.initializeSpringBeans(beanHelper);

        this.repository = (IFuncaoRepository) beanHelper.getUniqueBeanByType(IFuncaoRepository.class);
    }
}
