/*
 * Lists every report template for an analyst: the logged collaborator must be an analyst, then all
 * Relatorio entries are fetched, sorted by their natural order and exposed to the "sucesso" view
 * under the request attribute "relatorios".
 */
package com.ixberex.ipdms.analise.action;

import com.ixberex.ipdms.comum.exception.AccessDeniedException;
import com.ixberex.ipdms.domain.entity.Relatorio;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Responsible to list all report templates.
 */
public class ListarRelatoriosAction extends Action {

    @Override
    public ActionForward execute(ActionMapping actionmapping, ActionForm actionform,
            HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse)
                    throws Exception {

        // Non-analysts get an AccessDeniedException instead of a forward, so no reports are loaded
        // for them.
        if (!IpdmsSessionContext.getLoggedColaboradorInfo().isAnalista()) {
            throw new AccessDeniedException("o colaborador " + IpdmsSessionContext.getLoggedColaboradorInfo() +
                    " não é analista.");
        }

        final List<Relatorio> relatoriosList = RepositoryFactory.getRelatorioRepository().getAll();
        // Sorting happens in place, so the repository must return a modifiable list; an
        // unmodifiable one would make Collections.sort throw UnsupportedOperationException.
        Collections.sort(relatoriosList);

        httpservletrequest.setAttribute("relatorios", relatoriosList);

        return actionmapping.findForward("sucesso");
    }

}
