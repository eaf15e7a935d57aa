/*
 * Resumes a paused process workflow and forwards to a success page. The part of workflowId before
 * the first colon is a process number, which loads the latest ServicoOnline. That record's process
 * gives the workflow item type, which is passed to the workflow service together with the full
 * workflowId.
 */
package com.ixberex.ipdms.comum.action.search;

import com.ixberex.ipdms.domain.ProcessoHelper;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.enums.TipoMovimentoType;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.IWorkflowService;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ReabrirProcessoAction extends Action {
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		String wId = request.getParameter("workflowId");
		// Only cod[0] is used: for workflowId 123:abc the number looked up is 123, and a
		// non-numeric first part becomes 0 through NumberUtils.toInt.
		String[] cod = wId.split(":");
		String tipoSusp = request.getParameter("tipoSuspensao");
				
		ServicoOnline p = RepositoryFactory.getServicoOnlineRepository().getLatest(NumberUtils.toInt(cod[0]));
		String processType = ProcessoHelper.getWorkflowItemType(p.getVariante().getProcesso());
		IWorkflowService workflowService = WorkflowEngineLocator.getInstance().getWfService();
		request.setAttribute("resume", true);
		
		// The value aguardar resumes with the TIPO_AGUARDAR movement and forwards to sucessoS. Any
		// other tipoSuspensao resumes with TIPO_SUSPENDER and forwards to sucesso.
		if (tipoSusp.equals("aguardar")) {
			workflowService.resumeProcessWorkflow(wId, processType, TipoMovimentoType.TIPO_AGUARDAR.getValue());
			return mapping.findForward("sucessoS");
		}
		
		workflowService.resumeProcessWorkflow(wId, processType, TipoMovimentoType.TIPO_SUSPENDER.getValue());

		return mapping.findForward("sucesso");
	}
		
}
