/*
 * Lists the root nodes of the organic units for the back-office listing page. The loadInactive
 * request parameter decides between all root nodes and only the active ones. Conversion to list
 * entries is left to FormBeanUtil, and the base class sorts the result by title.
 */
package com.ixberex.ipdms.administration.action.list;

import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.administration.util.FormBeanUtil;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.RequestUtils;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.BooleanUtils;

/**
 * Action para o Backoffice que encaminha os dados para a página de listagem.
 * 
 */
public class ListOrganicaAction extends AdministrationListAction {

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ixberex.ipdms.administration.action.list.AdministrationListAction#getListElements(javax.servlet.http.HttpServletRequest)
     */
    @Override
    public List<IListAdministrationEntity> getListElements(HttpServletRequest request) {
        // BooleanUtils.toBoolean treats "true", "on" and "yes", in any case, as true. A missing
        // parameter, or a value such as "1", gives false.
        boolean loadInactive = BooleanUtils.toBoolean(request.getParameter("loadInactive"));
        List<Organica> organicas = null;

        if (loadInactive) {
            organicas = RepositoryFactory.getOrganicaRepository().getRootNodes();
            RequestUtils.persistParameterInRequestAttribute(request, "loadInactive");
        } else {
            organicas = RepositoryFactory.getOrganicaRepository().getActiveRootNodes();
        }

        return FormBeanUtil.toIListAdministrationEntity(organicas);
    }
}
