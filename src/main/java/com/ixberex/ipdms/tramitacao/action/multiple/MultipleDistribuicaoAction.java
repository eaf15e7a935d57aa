/*
 * Runs DistribuicaoAction over several servicos online listed in the comma-separated soIds
 * parameter. The session keys are overridden with an mn_ prefix, so state kept for a multiple
 * distribution stays apart from a single distribution in the same session. Each distribuir method
 * loads every listed servico, applies the base class's per-servico step to it, and then calls
 * prepare again. prepare republishes soIds and re-renders the page.
 */
package com.ixberex.ipdms.tramitacao.action.multiple;

import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.action.DistribuicaoAction;
import com.ixberex.ipdms.tramitacao.formbean.DistribuicaoForm;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Distribuicao action applied to several servicos online at once, identified
 * by the soIds request parameter.
 * 
 * 
 */
public class MultipleDistribuicaoAction extends DistribuicaoAction {

	/**
	 * All session keys in this class use the mn_ prefix, which keeps them from colliding with the
	 * keys used by the single-servico DistribuicaoAction.
	 */
	@Override
	protected String getEtapaActualSessionKey() {
		return "mn_etapaActual";
	}

	@Override
	protected String getActiviesSessionKey() {
		return "mn_activities";
	}

	@Override
	protected String getAssignCommandSessionKey() {
		return "mn_commands";
	}

	@Override
	protected String getCurrentEtapaSessionKey() {
		return "mn_etapa";
	}

	@Override
	protected String getCurrentNotificationSessionKey() {
		return "mn_firstnotification";
	}

	@Override
	protected String getCurrentProcessSessionKey() {
		return "mn_firstprocess";
	}

	@Override
	public ActionForward prepare(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// soIds must be copied to the request before the base prepare runs so the rendered page
		// can submit the same ids again.
		request.setAttribute("soIds", request.getParameter("soIds"));
		return super.prepare(mapping, form, request, response);
	}

	@Override
	public ActionForward distribuirHierarquicoOwner(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		DistribuicaoForm distribuicaoForm = (DistribuicaoForm) form;
		List<ServicoOnline> servicos = getServicoOnlineList(request);
		for (ServicoOnline so : servicos) {
			executeDistibuirHierarquico(distribuicaoForm, so, request);
		}
		// Calling prepare rather than forwarding directly shows the distribution page again with
		// soIds still in place.
		return prepare(mapping, form, request, response);
	}

	@Override
	public ActionForward distribuirInstrutor(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		DistribuicaoForm distribuicaoForm = (DistribuicaoForm) form;
		List<ServicoOnline> servicos = getServicoOnlineList(request);
		for (ServicoOnline so : servicos) {
			executeDistribuirInstrutor(distribuicaoForm, so, request);
		}
		return prepare(mapping, form, request, response);
	}

	/**
	 * The same etapa is passed unchanged to the step for every servico.
	 */
	@Override
	public ActionForward distribuirOrganicaFuncao(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response,
			Etapa etapa) throws Exception {
		DistribuicaoForm distribuicaoForm = (DistribuicaoForm) form;
		List<ServicoOnline> servicos = getServicoOnlineList(request);
		for (ServicoOnline so : servicos) {
			executeDistribuirOrganicaFuncao(distribuicaoForm, so, request, etapa);
		}
		return prepare(mapping, form, request, response);
	}

	/**
	 * Returns nothing and only repeats the per-servico step, so the caller decides where to go
	 * next.
	 */
	@Override
	public void darConhecimento(DistribuicaoForm distribuicaoForm, HttpServletRequest request) {
		List<ServicoOnline> servicos = getServicoOnlineList(request);
		for (ServicoOnline so : servicos) {
			executeDarConhechimeno(distribuicaoForm, so, request);
		}
	}

	/**
	 * Loads each id in soIds order with getLatest, and a non-numeric id is looked up as 0.
	 */
	private List<ServicoOnline> getServicoOnlineList(HttpServletRequest request) {
		List<ServicoOnline> servicos = new ArrayList<ServicoOnline>();
		String[] soIds = StringUtils.split(request.getParameter("soIds"), ",");
		for (String nrConteudo : soIds) {
			ServicoOnline so = RepositoryFactory.getServicoOnlineRepository().getLatest(NumberUtils.toInt(nrConteudo));
			servicos.add(so);
		}
		return servicos;
	}
}
