/*
 * Lists the logged-in user's acknowledgement records across every version of the process with
 * content number nrconteudo. It passes the list, the raw "resume" flag and the number to the view
 * and records the history, then forwards to "sucesso".
 */
package com.ixberex.ipdms.comum.action.search;

import com.ixberex.ipdms.comum.action.util.NavigationHistory;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.SoConhecimento;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListarProcessosAConhecAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form,

    HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Integer.parseInt throws a NumberFormatException when nrconteudo is missing or not
        // numeric, so the request must carry it.
        int nrconteudo = Integer.parseInt(request.getParameter("nrconteudo"));
        ColaboradorInfo currentUser = IpdmsSessionContext.getLoggedColaboradorInfo();
        List<SoConhecimento> so = RepositoryFactory.getSoConhecimentoRepository().getByProcessAnyVersion(
                nrconteudo,currentUser);
        
        request.setAttribute("listaProc", so);
        // The resume parameter is passed on unchanged and can be null.
        request.setAttribute("darConhec", request.getParameter("resume"));
        
        // For example, nrconteudo 12 is stored in the history as "nrconteudo=12".
        NavigationHistory.setUrlAnterior(request, "nrconteudo="+nrconteudo);
        request.setAttribute("nrconteudo",nrconteudo);
        
        return mapping.findForward("sucesso");
    }
}
