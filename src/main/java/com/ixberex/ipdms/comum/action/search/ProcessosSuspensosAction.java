/*
 * Dispatches between two handlers. presentSuspendedProcess loads the logged collaborator's
 * suspended online services of one process type and shows them as ContentManager entries in
 * "viewsuspended". redirectEditProcess stores the return URL and forwards to the process editing
 * action.
 */
package com.ixberex.ipdms.comum.action.search;

import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.content.ContentManager;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.SessionUtils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class ProcessosSuspensosAction extends DispatchAction {

	public ActionForward presentSuspendedProcess(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// "tipo" must be a number; a missing or non-numeric value makes Integer.valueOf throw
		// NumberFormatException.
		Integer numeroProcesso = Integer.valueOf(request.getParameter("tipo"));
		Processo processo = RepositoryFactory.getProcessoRepository().getLatest(numeroProcesso.intValue());

		List<ServicoOnline> suspendendProcesses = RepositoryFactory.getServicoOnlineRepository().getSuspendedProcessesByTipo(IpdmsSessionContext.getLoggedColaboradorInfo(), processo);
		List<ContentManager> suspendedList = new ArrayList<ContentManager>();
		for (ServicoOnline servicoOnline : suspendendProcesses) {
			// Each entry is addressed by the service's content number and content version.
			suspendedList.add(ContentManager.valueOf(servicoOnline.getNumeroConteudo().intValue(), servicoOnline.getVersaoConteudo().intValue()));
		}

		request.setAttribute("worklist", suspendedList);
		request.setAttribute("tipoConteudo", processo.getTitulo());
		// The type code comes from the request value, not from the loaded process.
		request.setAttribute("codTipoConteudo", numeroProcesso);

		return mapping.findForward("viewsuspended");
	}
	
	public ActionForward redirectEditProcess(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String referer = request.getParameter("referer");
		String numeroConteudo = request.getParameter("numero");
		
		// The referer is stored as both the return target and the previous URL.
		SessionUtils.setRetornoAndUrlAnterior(request,referer,referer);
		request.setAttribute("suspended","");
		
		ActionForward forward = new ActionForward();
		forward.setPath("/accao/editarprocesso.do2?numero="+numeroConteudo);
		forward.setModule("/");
		// The forward is server-side, so the "suspended" request attribute set above reaches the
		// edit action; a redirect would drop it.
		forward.setRedirect(false);
		return forward; 
		
	}

}
