/*
 * Prepares the relation-role edit form: with an id parameter it loads that role from the
 * repository, otherwise it creates a new empty role; either way the role goes into the form bean
 * and the action forwards to "sucesso".
 */
package com.ixberex.ipdms.modules.entidade.action;

import com.ixberex.ipdms.modules.entidade.domain.EntidadeRelationRole;
import com.ixberex.ipdms.modules.entidade.formbean.EntidadeRelationRoleForm;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EditEntidadeRelationRoleAction extends EntidadeAction {
    
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse reponse) throws Exception {
        
        String id = request.getParameter("id");
        
        EntidadeRelationRole role = null;
        // An empty or absent id means a new role; a present id must be numeric, since createLong
        // throws NumberFormatException on text such as "abc".
        if (StringUtils.isNotEmpty(id)) {
            role = RepositoryFactory.getEntidadeRelationRoleRepository().load(NumberUtils.createLong(id));
        } else {
            role = new EntidadeRelationRole();
        }
        
        EntidadeRelationRoleForm roleForm = (EntidadeRelationRoleForm)form;
        roleForm.setRole(role);
        
        return mapping.findForward("sucesso");
        
    }
    
}
