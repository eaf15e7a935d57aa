/*
 * Shows the stage history of a subprocess, newest first. execute overrides DispatchAction's own
 * execute, so no method dispatch takes place. It validates numeroConteudo, loads and sorts the
 * history entries, and forwards to "historicoSimple" when that parameter is present, otherwise to
 * "sucesso".
 */
package com.ixberex.ipdms.tramitacao.action;

import com.ixberex.ipdms.domain.business.HistoricoEntry;
import com.ixberex.ipdms.tramitacao.util.HistoricoProcesso;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class ListEtapasSubProcesso extends DispatchAction {

	private static final Log logger = LogFactory.getLog(ListEtapasSubProcesso.class);

	@Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		final String historicoSimple = request.getParameter("historicoSimple");
		final String numeroConteudo = request.getParameter("numeroConteudo");
		// The isEmpty check is needed because commons-lang isNumeric accepts an empty string. A
		// digit string beyond int range still makes Integer.valueOf throw NumberFormatException.
		if (StringUtils.isEmpty(numeroConteudo) || !StringUtils.isNumeric(numeroConteudo)) {
			throw new IllegalArgumentException("Parametro numero de conteudo é inválido:" + numeroConteudo);
		}
		
		List<HistoricoEntry> etapasSubProcesso = HistoricoProcesso.getHistoricoEtapasSubProcesso(Integer.valueOf(numeroConteudo));
		
		// An empty history is only logged as a warning, and processing continues.
		if (CollectionUtils.isEmpty(etapasSubProcesso)) {
			logger.warn("Subprocesso com numero de conteudo " + numeroConteudo + " não contém etapas");
		}
		
		Collections.sort(etapasSubProcesso, new Comparator<HistoricoEntry>() {
			@Override
			public int compare(HistoricoEntry o1, HistoricoEntry o2) {
				// Entries without a begin date sort last: null against null gives 0, a null o1
				// gives 1 and a null o2 gives -1. Dated entries compare in reverse, so the later
				// date comes first.
				if (o2.getBeginDate() == null || o1.getBeginDate() == null) {
					return o1.getBeginDate() == null ? (o2.getBeginDate() == null ? 0 : 1) : -1;
				}
				return o2.getBeginDate().compareTo(o1.getBeginDate());
			}
		});
		
		request.setAttribute("etapas",etapasSubProcesso);
		
		if (StringUtils.isNotEmpty(historicoSimple)) {
			return mapping.findForward("historicoSimple");
		}
		
		return mapping.findForward("sucesso");
    }

	
}
