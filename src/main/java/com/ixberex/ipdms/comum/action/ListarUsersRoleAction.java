/*
 * Lists the colaboradores holding a given role. Logins come from the role-history repository
 * first, and from the workflow engine's repository only when that yields none. Each login is then
 * resolved to a ColaboradorInfo. The view receives the logins, the colaboradores and the nid
 * parameter.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.persistence.repository.IRoleHistoryRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;
import com.ixberex.util.StringsUtils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Lista os utilizadores (colaboradores) que possuem um determinado role
 * 
 */
public class ListarUsersRoleAction extends SpringAction
{
    /**
     * Assigned only by initializeSpringBeans, and execute dereferences it, so that initialization
     * must happen before any request.
     */
    IRoleHistoryRepository repository;

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String role = StringsUtils.toStr(request.getParameter("role"));
        String nid = request.getParameter("nid");

        // A null or empty result from the role history falls back to the workflow engine's users
        // for the same role.
        List<String> users = repository.getLoginsByRole(role);
        if (CollectionUtils.isEmpty(users))
            users = WorkflowEngineLocator.getInstance().getWfRepository().findUsers(role);

        request.setAttribute("users", users);
        request.setAttribute("nid", nid);
        List<ColaboradorInfo> colaboradores = new ArrayList<ColaboradorInfo>();
        // One case-insensitive lookup runs per login, so colaboradores keeps the same order and
        // size as users.
        for (String userLogin : users)
            colaboradores.add(RepositoryFactory.getColaboradorRepository().getByLoginIgnoreCase(userLogin));
        request.setAttribute("colaboradores", colaboradores);
        return mapping.findForward("sucesso");
    }

	@Override
	protected void initializeSpringBeans(SpringBeanHelper beanHelper)
	{
		// Looks the bean up by the name roleHistoryRepository and casts it, so a bean of another
		// type fails here with ClassCastException.
		repository = (IRoleHistoryRepository) beanHelper.getBeanByName("roleHistoryRepository");
	}
}
