/*
 * Without a processType parameter, gets the current user's worklist count for every process from
 * the workflow repository and exposes it together with the configured MAX_NOTIFI limit. With a
 * processType parameter, it only records the navigation history, carrying that parameter. Both
 * paths forward to "sucesso".
 */
package com.ixberex.ipdms.comum.action.search;

import com.ixberex.ipdms.comum.action.util.NavigationHistory;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;
import com.ixberex.ipdms.tramitacao.contentextension.ProcessoImpl;
import com.ixberex.ipdms.utils.ConfigEntryHelper;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListarNotifsProcessosAction extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// An absent or empty processType both take the counting branch.
		if (StringUtils.isEmpty(request.getParameter("processType"))) {
			List<Processo> processos = RepositoryFactory.getProcessoRepository()
					.getAll();

			// The counts come back keyed by ProcessoImpl, not by the Processo objects passed in,
			// so the view must use that key type.
			Map<ProcessoImpl, Integer> notificacoesProcesso = WorkflowEngineLocator
					.getInstance().getWfRepository()
					.worklistCountByProcesses(IpdmsSessionContext.getCurrentUser()
							.getUser(), processos);

			// Get Max Number Of Notifications
			int maxNumberOfNotifications = ConfigEntryHelper
					.getIntValue("MAX_NOTIFI");

			// The view reads the counts under "mapNotificacoesProcesso" and the limit under
			// "MAX_NOTIFICATIONS".
			request.setAttribute("mapNotificacoesProcesso", notificacoesProcesso);
			request.setAttribute("MAX_NOTIFICATIONS", maxNumberOfNotifications);
			NavigationHistory.resetAndSetUrlAnterior(request);
		} else {
			// For example, processType=3 passes "processType=3" to the history.
			NavigationHistory.resetAndSetUrlAnterior(request, "processType="
					+ request.getParameter("processType"));
		}
		
		return mapping.findForward("sucesso");
	}
}
