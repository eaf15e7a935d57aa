/*
 * Builds the back-office list of internal collaborators from a collaborator repository obtained as
 * a Spring bean. Each collaborator becomes a ListElement with its content number and title, and is
 * flagged when locked. The base class then sorts the list by title and stores it in the list form.
 * Each call also records in the request whether the LDAP users service is available.
 */
package com.ixberex.ipdms.administration.action.list;

import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.administration.formbean.ListElement;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.persistence.repository.IColaboradorRepository;
import com.ixberex.ipdms.services.util.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Action para o Backoffice que encaminha os dados para a página de listagem.
 * 
 */
public class ListColaboradorAction extends AdministrationListAction {

    /** O repositório. */
    private IColaboradorRepository repository;

    /*
     * (non-Javadoc)
     * 
     * @seecom.ixberex.ipdms.administration.action.list.AdministrationListAction#getListElements(javax.servlet.http.HttpServletRequest)
     */
    @Override
    public List<IListAdministrationEntity> getListElements(HttpServletRequest request) {
        // Uses the repository assigned in initializeSpringBeans; the field is null until that has
        // run.
        List<ColaboradorInfo> colaboradores = this.repository.getAllInternos();
        List<IListAdministrationEntity> elementosListagem = new ArrayList<IListAdministrationEntity>();

        // A null or empty result leaves an empty, modifiable list, which the base class can still
        // sort.
        if (colaboradores != null && !colaboradores.isEmpty()) {
            for (ColaboradorInfo colaborador : colaboradores) {
                IListAdministrationEntity el = new ListElement(colaborador.getNumeroConteudo(), colaborador.getTitulo());
                if (colaborador.isLocked()) {
                    // Locked collaborators still appear in the list, with this extra detail beside
                    // them.
                    el.setExtraDetail("Bloqueado");
                }
                elementosListagem.add(el);
            }
        }

        // Set on every call, whether or not any collaborators were found.
        request.setAttribute("importldapusers", ServiceLocator.isLDAPUsersServiceAvailable());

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

        this.repository = (IColaboradorRepository) beanHelper.getUniqueBeanByType(IColaboradorRepository.class);
    }
}
