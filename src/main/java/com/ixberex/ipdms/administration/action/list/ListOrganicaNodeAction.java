/*
 * Returns the direct children of one organic unit for the tree view. The parent id comes from the
 * node parameter, or from parentId when node is empty. The loadInactive parameter decides between
 * all children and only the active ones. The children are converted through FormBeanUtil and then
 * sorted by title in the base class.
 */
package com.ixberex.ipdms.administration.action.list;

import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.administration.util.FormBeanUtil;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.axis.utils.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * Action para obter os filhos de uma entidade orgânica. Usado na estrutura em árvore.
 * 
 */
public class ListOrganicaNodeAction extends AdministrationListAction {

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.ixberex.ipdms.administration.action.list.AdministrationListAction#getListElements(javax.servlet.http.HttpServletRequest)
     */
    @Override
    public List<IListAdministrationEntity> getListElements(HttpServletRequest request) {
        String node = request.getParameter("node");

        if (StringUtils.isEmpty(node)) {
            node = request.getParameter("parentId");
        }

        // NumberUtils.createLong throws NumberFormatException when the id is not numeric.
        Organica organica = RepositoryFactory.getOrganicaRepository().load(NumberUtils.createLong(node));

        // Only the presence of the parameter counts here, so loadInactive=false still selects all
        // children. ListOrganicaAction, by contrast, parses the value.
        boolean loadInactive = request.getParameter("loadInactive") != null;
        Set<Organica> organicas = null;
        if (loadInactive) {
            organicas = organica.getChilds();
        } else {
            organicas = organica.getActiveChilds();
        }

        return FormBeanUtil.toIListAdministrationEntity(organicas);
    }
}
