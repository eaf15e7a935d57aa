/*
 * Edits the list of relations held in the entity form bean; no relation is written to a repository
 * here. list and edit forward to views, remove drops the relations at the given positions, and
 * save validates a relation built from the request before adding or replacing it. The position of
 * the edited relation travels in the entidaderelation_index parameter, with a missing value
 * meaning a new relation. All changes go to the list the bean returns, so they last only as long
 * as that bean.
 */
package com.ixberex.ipdms.modules.entidade.action;

import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.integration.spring.web.SpringDispatchAction;
import com.ixberex.ipdms.modules.entidade.formbean.EntidadeFormBean;
import com.ixberex.ipdms.modules.entidade.formbean.EntidadeWithRoleFormBean;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.security.annotation.SecureModule;
import com.ixberex.ipdms.utils.RequestUtils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;

@SecureModule(moduleQName="entidades")
public class EntidadeRelationAction extends SpringDispatchAction {

    /**
     * Name of the request parameter carrying the position of the edited relation; edit also copies
     * it into a request attribute.
     */
    public static final String RELATION_INDEX = "entidaderelation_index";
    
    public ActionForward list(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        return mapping.findForward("list");
    }

    public ActionForward edit(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        // A missing or non-numeric index becomes -1, meaning a new relation, so no existing
        // relation is shown.
        int relationIndex = NumberUtils.toInt(request.getParameter(RELATION_INDEX), -1);

        if (relationIndex >= 0) {
            EntidadeFormBean entidadeFormBean = (EntidadeFormBean)form;
            // With 3 relations, index 3 is rejected because 3 < 3+1; index 2 passes and is shown.
            if (entidadeFormBean.getEntidadeRelations() != null && entidadeFormBean.getEntidadeRelations().size() < relationIndex+1) {
                throw new IllegalArgumentException("Edit index " + relationIndex + " is bigger then size os entidade relations");
            }
            request.setAttribute("relation", entidadeFormBean.getEntidadeRelations().get(relationIndex));
        }

        // Copies the index parameter into a request attribute for the edit view.
        RequestUtils.persistParameterInRequestAttribute(request, RELATION_INDEX);

        // Every role is offered in the edit view.
        request.setAttribute("roles", RepositoryFactory.getEntidadeRelationRoleRepository().getAll());


        return mapping.findForward("edit");
    }

    public ActionForward remove(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        if (StringUtils.isEmpty(request.getParameter("index"))) {
            throw new NullableFieldFromRequestException("index");
        }

        // The index parameter is a comma-separated list, e.g. "0,2" removes the first and third
        // relation.
        String[] relations = request.getParameter("index").split(",");

        EntidadeFormBean bean =(EntidadeFormBean)form;

        List<EntidadeWithRoleFormBean> existingRelations = bean.getEntidadeRelations();

        List<EntidadeWithRoleFormBean> relationsToDelete = new ArrayList<EntidadeWithRoleFormBean>();

        // Relations are collected first and removed afterwards, because removing by position
        // inside the loop would shift later indexes; for "0,2" on [a,b,c] both a and c are picked
        // before either goes. A non-numeric entry converts to 0.
        for (int i = 0; i < relations.length; i++) {
            int relationIndex = NumberUtils.toInt(relations[i]);
            if (relationIndex >= existingRelations.size()) {
                throw new IllegalArgumentException("Remove index " + relationIndex + " is bigger then size os relations (" + existingRelations.size() + ")");
            }
            relationsToDelete.add(existingRelations.get(relationIndex));
        }

        // removeAll drops every element equal to a collected one, so the result follows the
        // relation bean's equals.
        existingRelations.removeAll(relationsToDelete);

        return mapping.findForward("list");
    }

    public ActionForward save(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        // -1 when absent, which makes the relation an appended one below.
        int relationIndex = NumberUtils.toInt(request.getParameter(RELATION_INDEX), -1);

        EntidadeFormBean bean =(EntidadeFormBean)form;

        EntidadeWithRoleFormBean relation = null;

        // The request is filled into a fresh relation, so an existing one is only replaced when
        // validation passes.
        relation = new EntidadeWithRoleFormBean();

        relation.fillFromRequest(request);

        ActionMessages messages = new ActionMessages();

        // Validation fills the messages list and also receives the id of the entity being edited.
        relation.validate(messages, bean.getId());

        if (messages.isEmpty()) {            
            // New relations are appended and existing ones replaced, only when they pass validation.
            if(relationIndex < 0) {
                bean.getEntidadeRelations().add(relation);
            } else {
                bean.getEntidadeRelations().set(relationIndex, relation);
            }
        } else {
            // Errors go under the Struts error key for the view's error tags, and "erro" flags the
            // failed save; the bean's list stays as it was.
            ActionErrors errors = new ActionErrors();
            errors.add(messages);
            request.setAttribute(Globals.ERROR_KEY, errors);
            request.setAttribute("erro", "true");
        }        


        return mapping.findForward("save");
    }



}
