/*
 * Collects the administrative log entries of one online service for display. It gathers those tied
 * to the service itself and those tied to each of its SoLog entries, merges them into one sorted
 * list of wrappers, and puts that list on the request. A blank numero parameter returns null
 * without forwarding.
 */
package com.ixberex.ipdms.comum.action.search;

import com.ixberex.ipdms.comum.wrapper.LogAdministrativoWrapper;
import com.ixberex.ipdms.domain.entity.LogAdministrativo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowOperacoesAdminProcesso extends Action {
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		String numero = request.getParameter("numero");
				
		if (StringUtils.isEmpty(numero))
			return null;
		
		ServicoOnline servicoOnline = RepositoryFactory.getServicoOnlineRepository().getLatest(NumberUtils.toInt(numero));
		List<LogAdministrativo> logAdminSOList = new ArrayList<LogAdministrativo>();
		List<LogAdministrativo> logAdminSologList = new ArrayList<LogAdministrativo>();
		
		// When no service is found, both lists stay empty, so the page still receives an empty
		// wrapperList.
		if (servicoOnline != null) {
			logAdminSOList = RepositoryFactory.getLogAdministrativoRepository().getAllBySO(servicoOnline.getNumeroConteudo());
			
			List<SoLog> entries = RepositoryFactory.getSoLogRepository().getLogEntriesFromNumeroConteudo(servicoOnline.getNumeroConteudo());
			// One repository query runs per SoLog entry, so the number of queries grows with the
			// service's log history.
			for (SoLog soLog : entries) {
				List<LogAdministrativo> list = RepositoryFactory.getLogAdministrativoRepository().getAllBySoLog(soLog.getId());
				logAdminSologList.addAll(list);
			}
		}
		logAdminSOList.addAll(logAdminSologList);
		// The merged list is sorted by LogAdministrativo's natural order, so entries from the two
		// sources end up interleaved rather than kept in two groups.
		Collections.sort(logAdminSOList);
		List<LogAdministrativoWrapper> wrapperList = LogAdministrativoWrapper.toLogAdministrativoWrapper(logAdminSOList);
		
		request.setAttribute("wrapperList", wrapperList);
		return mapping.findForward("sucesso");
	}
}
