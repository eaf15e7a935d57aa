/*
 * Struts action listing the closed processes of the logged-in user. It asks the ServicoOnline
 * repository for that colaborador's closed processes and puts the user and the list into the
 * request as "colaborador" and "processos" for the "sucesso" view.
 */
package com.ixberex.guichetelectronico.secure.action;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListarProcFechadosGuichetAction extends SpringAction {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        ColaboradorInfo colaborador = getLoggedUser();
                
        // The repository alone decides which processes count as closed for this colaborador.
        List<ServicoOnline> processos = RepositoryFactory.getServicoOnlineRepository().getClosedProcesses(colaborador);
		
        request.setAttribute("colaborador", colaborador);
        request.setAttribute("processos", processos );
        return mapping.findForward("sucesso");
    }
}
