/*
 * Lists entity roles for the back-office listing page, reading them from a role repository
 * obtained as a Spring bean. It builds no new list: it converts the repository's own list in
 * place, replacing each role with a SimpleListElement labelled "descricao - sigla". That same list
 * object then goes to the base class, which sorts it by title.
 */
package com.ixberex.ipdms.administration.action.list;

import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.administration.formbean.SimpleListElement;
import com.ixberex.ipdms.domain.entity.EntidadeRole;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.persistence.repository.IEntidadeRoleRepository;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.ListUtils;
import org.apache.commons.collections.Transformer;

/**
 * Action para o Backoffice que encaminha os dados para a página de listagem.
 * 
 */
public class ListEntidadeRoleAction extends AdministrationListAction {

    /** O repositório. */
    private IEntidadeRoleRepository repository;

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ixberex.ipdms.administration.action.list.AdministrationListAction#getListElements(javax.servlet.http.HttpServletRequest)
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<IListAdministrationEntity> getListElements(HttpServletRequest request) {
        // Uses a raw list type because CollectionUtils.transform swaps each element for one of a
        // different type in place. The list returned by getAll must therefore allow its elements
        // to be replaced.
        List<?> roles = this.repository.getAll();

        if (CollectionUtils.isNotEmpty(roles)) {
            CollectionUtils.transform(roles, new Transformer() {

                public Object transform(Object input) {
                    EntidadeRole role = (EntidadeRole) input;
                    // A role with descricao "Administrador" and sigla "ADM" gets the label
                    // "Administrador - ADM".
                    return new SimpleListElement(role.getId(), role.getDescricao() + " - " + role.getSigla());
                }
            });

            // The unchecked cast holds because, after the transform, every element is a
            // SimpleListElement.
            return (List<IListAdministrationEntity>) roles;
        }

        // A null or empty repository result returns the shared empty list from ListUtils instead
        // of a new list.
        return ListUtils.EMPTY_LIST;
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

        this.repository = (IEntidadeRoleRepository) beanHelper.getUniqueBeanByType(IEntidadeRoleRepository.class);
    }
}
