/*
 * Builds, for the logged-in user, a map from each process that still has unacknowledged records to
 * the number of those records. It puts the map in the request as "process", resets the navigation
 * history and forwards to "sucesso".
 */
package com.ixberex.ipdms.comum.action.search;

import com.ixberex.ipdms.comum.action.util.NavigationHistory;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.SoConhecimento;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListarConheciProcessosAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form,

    HttpServletRequest request, HttpServletResponse response) throws Exception {
        super.execute(mapping, form, request, response);

        ColaboradorInfo currentUser = IpdmsSessionContext
                .getLoggedColaboradorInfo();
        List<SoConhecimento> sos = RepositoryFactory.getSoConhecimentoRepository()
                .getBySemConhecimentoAndUser(currentUser);

        // Holds one entry per unacknowledged record, so the same process can appear several times.
        List<Processo> processos = new ArrayList<Processo>();

        for (SoConhecimento soConhe : sos) {
            processos.add(soConhe.getServicoOnline().getVariante()
                    .getProcesso());
        }

        // The HashMap merges repeated processes through Processo's equals and hashCode and does
        // not keep any order. A repeated process is counted again and stored again under the same
        // key.
        Map<Processo, Integer> conheciProcesso = new HashMap<Processo, Integer>();
        int numProcessos;
        for (Processo processo : processos) {
            numProcessos = RepositoryFactory.getSoConhecimentoRepository()
                    .getProcessCount(processo, currentUser);
            // Processes with a count of zero are left out of the map.
            if (numProcessos > 0)
                conheciProcesso.put(processo, numProcessos);
        }
        request.setAttribute("process", conheciProcesso);
        NavigationHistory.resetAndSetUrlAnterior(request);

        return mapping.findForward("sucesso");
    }
}
