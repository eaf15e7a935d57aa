/*
 * Lists all entity relation roles in a generic list form: each role becomes a simple element with
 * its id and a label of description, dash and sigla, and the action forwards to "sucesso".
 */
package com.ixberex.ipdms.modules.entidade.action;

import com.ixberex.ipdms.administration.formbean.ListForm;
import com.ixberex.ipdms.administration.formbean.SimpleListElement;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeRelationRole;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.ListUtils;
import org.apache.commons.collections.Transformer;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListEntidadeRelationRoleAction extends EntidadeAction {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse reponse) throws Exception {

        ListForm listForm = (ListForm) form;

        listForm.setElementos(getListElements());

        return mapping.findForward("sucesso");
    }

    public List getListElements() {

        List<EntidadeRelationRole> roles = RepositoryFactory.getEntidadeRelationRoleRepository().getAll();

        // A null or empty result yields the shared empty list instead.
        if (CollectionUtils.isNotEmpty(roles)) {
            // Replaces each role in place by its list element
            CollectionUtils.transform(roles, new Transformer() {

                @Override
                public Object transform(Object input) {
                    EntidadeRelationRole role = (EntidadeRelationRole) input;
                    // A role with descricao "Pai" and sigla "P" is labelled "Pai - P".
                    return new SimpleListElement(role.getId(), role.getDescricao() + " - " + role.getSigla());
                }
            });  
            // The returned list is the one the repository gave, now holding list elements in place
            // of roles.
            return roles;
        } else {
            return ListUtils.EMPTY_LIST;
        }
    }
}
