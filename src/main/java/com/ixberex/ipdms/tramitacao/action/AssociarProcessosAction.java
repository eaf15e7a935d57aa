/*
 * Shows and stores the link between an online service and a parent service, and lists process
 * variants for a chosen organica. prepare and save both load the current ServicoOnline by the
 * numero parameter. Each exposes it to the sucesso view as request attributes, together with the
 * parent's variant, organica, parent and parent title. save also sets or clears the parent.
 * updateTiposProcesso gathers the valid variants of every process whose principal organica is the
 * chosen one and renders them sorted.
 */
package com.ixberex.ipdms.tramitacao.action;

import com.ixberex.ipdms.comum.action.TarefasBaseAction;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AssociarProcessosAction extends TarefasBaseAction {

	@Override
	public ActionForward unspecified(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		// Without a dispatch method the request is handled as a save.
		return save(mapping, form, request, response);
	}

	/** Preparaçao da pagina para associar processos */
	@Override
	protected ActionForward prepare(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		final String numeroProcesso = request.getParameter("numero");
		// With no numero the page is shown with no service attributes set.
		if (StringUtils.isNotEmpty(numeroProcesso)) {
			final ServicoOnline servico = RepositoryFactory.getServicoOnlineRepository().getLatest(NumberUtils.toInt(numeroProcesso));
			request.setAttribute("servicoOnline", servico);
			// The parent attributes are set only when a parent exists; the variant, organica and
			// title all come from the parent's own variant.
			if (servico.getProcessoPai() != null) {
				request.setAttribute("variante", servico.getProcessoPai().getVariante());
				request.setAttribute("organica", servico.getProcessoPai().getVariante().getProcesso().getOrganicaPrincipal());
				request.setAttribute("pai", servico.getProcessoPai());
				request.setAttribute("tituloProcessoPai", servico.getProcessoPai().getVariante().getProcesso().getTitulo());
			}
		}
		return mapping.findForward("sucesso");
	}

	/** guardar a associaçao do processo */
	protected ActionForward save(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		final String numeroProcesso = request.getParameter("numero");
		final String idVariante = request.getParameter("processo");
		final String idOrganica = request.getParameter("idOrganica");
		final String numeroProcessoPai = request.getParameter("idServicoOnline");// id do processoPai
		if (StringUtils.isNotEmpty(numeroProcesso)) {
			final ServicoOnline servicoCorrente = RepositoryFactory.getServicoOnlineRepository().getLatest(NumberUtils.toInt(numeroProcesso));
			// quer dizer q o processo a associar me foi enviado
			if (StringUtils.isNotEmpty(numeroProcessoPai)) {
				final ServicoOnline processoPai = 
						RepositoryFactory.getServicoOnlineRepository().getLatest(NumberUtils.toInt(numeroProcessoPai));
				servicoCorrente.setProcessoPai(processoPai);
				request.setAttribute("variante", RepositoryFactory.getVarianteRepository().getLatest(NumberUtils.toInt(idVariante)));
				request.setAttribute("organica", RepositoryFactory.getOrganicaRepository().get(Long.valueOf(idOrganica)));
				request.setAttribute("pai", processoPai);
				request.setAttribute("tituloProcessoPai", processoPai.getVariante().getProcesso().getTitulo());
			} else { // limpa pai = retira pai
				servicoCorrente.setProcessoPai(null);
			}
			request.setAttribute("servicoOnline", servicoCorrente);
		}
		return mapping.findForward("sucesso");
	}

	public ActionForward updateTiposProcesso(final ActionMapping mapping, final ActionForm form
			, final HttpServletRequest request, final HttpServletResponse response) throws Exception {
		final String idOrganica = request.getParameter("idOrganica");
		if (!StringUtils.isEmpty(idOrganica)) {
			final Organica organica = RepositoryFactory.getOrganicaRepository()
					.get(NumberUtils.createLong(idOrganica));
			final List<Processo> processos = RepositoryFactory.getProcessoRepository().getProcessoByOrganicaPrincipal(organica);
			List<Variante> variantes = new ArrayList<>();
			for (final Processo processo : processos) {
				variantes.addAll(RepositoryFactory.getVarianteRepository().getAllValidByProcess(processo));
			}
			final String includeItemAll = request.getParameter("includeItemAll");
			// String.valueOf turns a missing parameter into the text null, so only the exact value
			// true enables the all item.
			if (String.valueOf(includeItemAll).equals(Boolean.TRUE.toString())) {
				request.setAttribute("includeItemAll", includeItemAll);
				request.setAttribute("includeItemAllValue", "showAll");
			} 
			// Sorting uses the natural order that Variante defines through Comparable.
			Collections.sort(variantes);
			request.setAttribute("variantes", variantes);
		}
		return mapping.findForward("tiposprocesso");
	}
}
