/*
 * Supplies the back-office list of stages. It reads every stage from a stage repository obtained
 * as a Spring bean and turns each into a ListElement built from the stage number and title. The
 * base class then sorts these elements by title and puts them in the list form.
 */
package com.ixberex.ipdms.administration.action.list;

import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.administration.formbean.ListElement;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.persistence.repository.IEtapaRepository;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;

/**
 * Action para o Backoffice que encaminha os dados para a página de listagem.
 * 
 * 
 */
public class ListEtapaAction extends AdministrationListAction {

    /** O repositório. */
    private IEtapaRepository etapaRepository;

    /*
     * (non-Javadoc)
     * @see com.ixberex.ipdms.administration.action.list.AdministrationListAction#getListElements(javax.servlet.http.HttpServletRequest)
     */
    @Override
    public List<IListAdministrationEntity> getListElements(HttpServletRequest request) {
        // Relies on etapaRepository having been set in initializeSpringBeans; before that the
        // field is null.
        List<Etapa> etapas = etapaRepository.getAll();
        List<IListAdministrationEntity> elementosListagem = new ArrayList<IListAdministrationEntity>();

        // CollectionUtils.isNotEmpty accepts null, so a null or empty result just leaves the new
        // list empty.
        if (CollectionUtils.isNotEmpty(etapas)) {
            for (Etapa etapa : etapas) {
                elementosListagem.add(new ListElement(etapa.getNumber(), etapa.getTitulo()));
            }
        }

        return elementosListagem;
    }

    /*
     * (non-Javadoc)
     * @see com.ixberex.ipdms.administration.action.AdministrationAction#initializeSpringBeans(com.ixberex.ipdms.integration.spring.SpringBeanHelper)
     */
    @Override
    protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
        super.initializeSpringBeans(beanHelper);

        // Assigned after the superclass has initialised its own beans.
        this.etapaRepository = (IEtapaRepository) beanHelper.getUniqueBeanByType(IEtapaRepository.class);
    }
}
