/*
 * Puts an online service's workflow process on hold. It reads a content number and a reason from
 * the request and loads the latest ServicoOnline for that number. It then asks the workflow
 * service to suspend that process with the TIPO_AGUARDAR movement type. Afterwards it returns
 * through NavigationUtils.doBack with no named forward.
 */
package com.ixberex.ipdms.tramitacao.action;

import com.ixberex.ipdms.domain.ProcessoHelper;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.enums.TipoMovimentoType;
import com.ixberex.ipdms.persistence.exception.ContentNotFoundException;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.IWorkflowService;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;
import com.ixberex.ipdms.tramitacao.util.NavigationUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AguardarAction extends Action {
	private static final Log log = LogFactory.getLog(AguardarAction.class);

	@Override
	public ActionForward execute(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		// NumberUtils.toInt yields 0 when servicoONr is absent or not a number, so the lookup
		// below then runs with 0 rather than failing here.
		final int numeroCont = NumberUtils.toInt(request.getParameter("servicoONr"));
		final String motivo = request.getParameter("motivo");
		processServicoOnline(numeroCont, motivo);
		return NavigationUtils.doBack(mapping, request, null);
	}

	protected void processServicoOnline(final int numeroConteudo, final String motivo) {
		final ServicoOnline servicoOnline = RepositoryFactory.getServicoOnlineRepository()
				.getLatest(numeroConteudo);
		// A missing record ends the request with ContentNotFoundException before any workflow call
		// is made, so nothing is suspended.
		if (servicoOnline == null) {
			throw new ContentNotFoundException(numeroConteudo, ServicoOnline.class);
		}
		final IWorkflowService workflow = WorkflowEngineLocator.getInstance().getWfService();
		final String processKey = servicoOnline.getWorkflowId();
		// The process type comes from the variant's Processo, not from the service itself; it and
		// the workflow id together name the process to suspend.
		final String processType = ProcessoHelper.getWorkflowItemType(servicoOnline.getVariante().getProcesso());
		workflow.suspendProcessWorkflow(processKey, processType, TipoMovimentoType.TIPO_AGUARDAR.getValue(), motivo);
		log.info("Suspended process (aguardar) " + processKey + " of type " + processType + " with motivo: " + motivo);
	}
}
