/*
 * Builds a sorted list of the logged user's fellow collaborators, but only when the user's main
 * organica passes OrganicaHelper.hasFuncaoResponsavel. The list is stored as a request attribute
 * before forwarding to "sucesso". execute checks the main organica first, getOrganicasToInclude
 * turns the user's privileges into a list of organicas, and the colaborador repository maps that
 * list to a set of users. The "selected" request parameter is echoed back as an attribute whether
 * or not the list was built.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.administration.privilege.IpdmsPrivilege;
import com.ixberex.ipdms.domain.business.OrganicaHelper;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LoadColaboradoresDependentesAction extends SpringAction {

    private static final String COLABORADORES_DEPENDENTES = "colaboradores_dep";

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {

        Organica organica = this.getLoggedUser().getOrganicaPrincipal();
        Set<IpdmsPrivilege> privileges = getLoggedUser().getPrivileges();

        if (OrganicaHelper.hasFuncaoResponsavel(organica, privileges)) {
            Set<ColaboradorInfo> users = RepositoryFactory.getColaboradorRepository().getByOrganica(
                    getOrganicasToInclude(getLoggedUser()));
            // Removes the logged user so the list holds only others; this works only if the set's
            // equality matches the object getLoggedUser returns.
            users.remove(getLoggedUser());
            List<ColaboradorInfo> orderList = new ArrayList<ColaboradorInfo>(users);
            // Sorts by ColaboradorInfo's natural ordering, so the type must be Comparable.
            Collections.sort(orderList);
            // Set only inside the branch: when the check fails the view gets no attribute at all,
            // not an empty list.
            request.setAttribute(COLABORADORES_DEPENDENTES, orderList);
        }

        String selected = request.getParameter("selected");
        request.setAttribute("selected", selected);
        return mapping.findForward("sucesso");
    }

    private List<Organica> getOrganicasToInclude(ColaboradorInfo loggedUser) {
        Set<IpdmsPrivilege> privileges = loggedUser.getPrivileges();
        List<Organica> organicas = new ArrayList<Organica>();
        for (IpdmsPrivilege p : privileges) {
            //only add organicas that user has "responsavel" funcao and are not registered yet
            if (!organicas.contains(p.getOrganica())
                    && OrganicaHelper.hasFuncaoResponsavel(p.getOrganica(), privileges)) {
                // Adds whatever getOrganicaWithChilds returns for this privilege's organica; later
                // privileges whose organica already appears in that list are skipped by the
                // contains check.
                organicas.addAll(OrganicaHelper.getOrganicaWithChilds(p.getOrganica()));
            }
        }
        // Empty when no privilege passes the check; the order follows the privilege set's
        // iteration order.
        return organicas;
    }
}
