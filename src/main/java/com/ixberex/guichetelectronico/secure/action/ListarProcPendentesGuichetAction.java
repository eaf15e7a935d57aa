/*
 * Struts action listing the workflow work items waiting for the logged-in user. It fetches the
 * notifications for the user's login from the workflow repository, sorts them by their process's
 * ServicoOnline, and puts the user and the list into the request as "colaborador" and "worklist".
 */
package com.ixberex.guichetelectronico.secure.action;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.tramitacao.INotification;
import com.ixberex.ipdms.tramitacao.IWorkflowRepository;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListarProcPendentesGuichetAction extends SpringAction {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        ColaboradorInfo colaborador = getLoggedUser();

        IWorkflowRepository wfRepository = WorkflowEngineLocator.getInstance().getWfRepository();        
        // Notifications are looked up by the login string, not by the colaborador entity.
        List<INotification> workList = wfRepository.findNotifications(colaborador.getLogin());
        
        // BeanComparator reads the nested property getProcess().getServicoOnline() from each
        // notification and compares those values by their own compareTo. The sort works in place,
        // so the list returned by findNotifications must be modifiable.
        Collections.sort(workList, new BeanComparator("process.servicoOnline"));

        request.setAttribute("colaborador", colaborador);
        request.setAttribute("worklist", workList);
        return mapping.findForward("sucesso");
    }
}
