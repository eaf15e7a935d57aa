/*
 * Without an etapaId parameter, gets the current user's worklist count for every stage from the
 * workflow repository and exposes it together with the configured MAX_NOTIFI limit. With an
 * etapaId parameter, it only records the navigation history, carrying that parameter. Both paths
 * forward to "sucesso".
 */
package com.ixberex.ipdms.comum.action.search;

import com.ixberex.ipdms.comum.action.util.NavigationHistory;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;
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

public class ListarNotifsEtapaAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// An absent or empty etapaId both take this branch.
		if (StringUtils.isEmpty(request.getParameter("etapaId"))) {
			List<Etapa> etapas = RepositoryFactory.getEtapaRepository().getAll();

			Map<Etapa, Integer> notificacoesEtapa = WorkflowEngineLocator
					.getInstance().getWfRepository()
					.worklistCountByEtapas(IpdmsSessionContext.getCurrentUser()
							.getUser(), etapas);

			// Get Max Number Of Notifications
			int maxNumberOfNotifications = ConfigEntryHelper
					.getIntValue("MAX_NOTIFI");

			// The view reads the counts under "mapNotificacoesEtapa" and the limit under
			// "MAX_NOTIFICATIONS".
			request.setAttribute("mapNotificacoesEtapa", notificacoesEtapa);
			request.setAttribute("MAX_NOTIFICATIONS", maxNumberOfNotifications);

			NavigationHistory.resetAndSetUrlAnterior(request);
		} else {
			// For example, etapaId=7 passes "etapaId=7" as the query text to keep in the history.
			NavigationHistory.resetAndSetUrlAnterior(request, "etapaId="
					+ request.getParameter("etapaId"));
		}
		return mapping.findForward("sucesso");
	}
}
