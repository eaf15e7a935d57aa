/*
 * Loads the latest Processo whose number arrives in the tipo parameter, wraps it in a ProcessoImpl
 * for the view and always forwards to sucesso.
 */
package com.ixberex.ipdms.tramitacao.action;

import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.contentextension.ProcessoImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListarEtapasProcessoAction extends Action {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        String processo = request.getParameter("tipo");
        if (processo != null) {
            // NumberUtils.toInt turns a non-numeric tipo into 0 instead of throwing; when tipo is
            // absent no processo attribute is set, but the forward still happens.
            request.setAttribute("processo",
                    new ProcessoImpl(RepositoryFactory.getProcessoRepository().getLatest(NumberUtils.toInt(processo))));
        }

        return mapping.findForward("sucesso");
    }
}
