/*
 * Starts a child process linked to a parent online service. prepare loads the parent service, its
 * parent process, the variant and its organica into request attributes for the "sucesso" page.
 * startProcess, which also runs when no method is given, checks the parameters and redirects to
 * the variant's form link with the variant id, the parent relation and a referer that leads back
 * to prepare. updateTiposProcesso lists the valid variants of the processes owned by one organica.
 */
package com.ixberex.ipdms.tramitacao.action;

import com.ixberex.ipdms.comum.action.TarefasBaseAction;
import com.ixberex.ipdms.comum.action.util.URLBuilder;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.util.EncodingUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionRedirect;

/**
 * Server action que permite criar processos-filhos relacionados usando o
 * conceito de Associacao criado
 */
public class CriarProcessoFilhoAction extends TarefasBaseAction {

	
	@Override
	public ActionForward unspecified(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return startProcess(mapping, form, request, response);
	}

	/**
	 * Chamado com o processo pai info e p ID da variante
	 */
	@Override
	public ActionForward prepare(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// The "processo" parameter carries the variant id and "numero" the online service number.
		// NumberUtils.toInt turns an unparsable value into 0 rather than throwing.
		final String idVariante = request.getParameter("processo");
		final String numeroProcesso = request.getParameter("numero");
		
		if (StringUtils.isNotEmpty(numeroProcesso)) {
			ServicoOnline servico = RepositoryFactory.getServicoOnlineRepository().getLatest(NumberUtils.toInt(numeroProcesso));
			request.setAttribute("servicoOnline", servico);
			request.setAttribute("pai", servico.getProcessoPai());
		}
		
		if (StringUtils.isNotEmpty(idVariante)) {
			Variante variante = RepositoryFactory.getVarianteRepository().getLatest(
					NumberUtils.toInt(idVariante));
			if (variante != null
					&& variante.getProcesso().getOrganicaPrincipal() != null) {
				request.setAttribute("organica", variante.getProcesso()
						.getOrganicaPrincipal());
				request.setAttribute("variante", variante);
			}
		}
		return mapping.findForward("sucesso");
	}

	/**
	 * Equivalente de prepare, exceto executa o redirect
	 */
	public ActionForward startProcess(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
	
		final String idVariante = request.getParameter("processo");
		final String idProcessoPai = request.getParameter("numero");
		final String asPrincipal = request.getParameter("asPrincipal");
		
		final String closeCurrent = request.getParameter("closeCurrent");
		
		// A link supplied by the caller takes priority over the variant's own link. It must pass
		// isLocalPath first, so an absolute or scheme-bearing URL aborts the request with
		// IllegalArgumentException.
		String linkVariante = request.getParameter("linkVariante");
		if (StringUtils.isNotEmpty(linkVariante) && !isLocalPath(linkVariante)) {
			throw new IllegalArgumentException("Parametro linkVariante é inválido:" + linkVariante);
		}
		
		String closeServicoOnlineUrlPart = new String();
		
		// closeCurrent is mandatory. When it is absent or empty, an error keyed "closeCurrent" is
		// stored under the Struts error key and the form is shown again through prepare instead of
		// redirecting.
		if (StringUtils.isEmpty(closeCurrent)) {
			ActionMessages messages = new ActionMessages();
			messages.add("closeCurrent", new ActionMessage("ipdms.soassociacao.closeCurrent.error"));
			ActionErrors errors = new ActionErrors();
			errors.add(messages);
			request.setAttribute(Globals.ERROR_KEY, errors);
			request.setAttribute("erro", "true");
			return prepare(mapping, form, request, response);
		}
		
		if (Boolean.valueOf(closeCurrent)) {
			closeServicoOnlineUrlPart = "&close=" + idProcessoPai;
		}
       
		// The default relation is "parent", with the given number as the parent; any non-empty
		// asPrincipal switches it to "child".
		String relation = "parent";
		if (StringUtils.isNotEmpty(asPrincipal)) {
			relation = "child";
		}
		
		if (StringUtils.isEmpty(linkVariante)) {
			if (StringUtils.isNotEmpty(idVariante)) {
				Variante variante = RepositoryFactory.getVarianteRepository().getLatest(NumberUtils.toInt(idVariante));
				linkVariante = variante.getLink();
			}
		}
		
		// Picks the separator for the appended query: "&" if the link already has a query string,
		// "?" otherwise.
		if (StringUtils.isNotEmpty(linkVariante) && linkVariante.indexOf("?") != -1) {
			linkVariante = linkVariante.concat("&");
		} else {
			linkVariante = linkVariante.concat("?");
		}
		
		// Example: link "/form.do?a=1", processo "7", numero "42", closeCurrent "true" and no
		// asPrincipal give "/form.do?a=1&tipo=7&parent=42&close=42&referer=" followed by the
		// encoded getUrlAnterior value.
		return new ActionRedirect(linkVariante + "tipo=" + idVariante + "&" 
							+ relation + "=" + idProcessoPai
							+ closeServicoOnlineUrlPart + "&referer=" + EncodingUtils.encodeURL(getUrlAnterior(request)));
		
		
	}

	/**
	 * Recarrega os tipos de processo (variantes) da organica indicada
	 */
	public ActionForward updateTiposProcesso(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		final String idOrganica = request.getParameter("idOrganica");
		// Without idOrganica the forward still happens, but no "variantes" attribute is set. A
		// non-numeric value makes createLong throw NumberFormatException.
		if (!StringUtils.isEmpty(idOrganica)) {
			Organica organica = RepositoryFactory.getOrganicaRepository().get(
					NumberUtils.createLong(idOrganica));
			List<Processo> processos =  RepositoryFactory.getProcessoRepository().getProcessoByOrganicaPrincipal(
					organica);
			List<Variante> variantes = new ArrayList<Variante>();
			for ( Processo processo : processos ) {
				variantes.addAll(
						RepositoryFactory.getVarianteRepository().getAllValidByProcess(processo));
			}
			Collections.sort(variantes);
			request.setAttribute("variantes", variantes);
		}
		return mapping.findForward("tiposprocesso");
	}
	
	/**
	 * A value counts as local unless, after trimming, it starts with "//", "/\", "\" or a URI
	 * scheme such as "http:". For example, "/app/form.do" passes, while "//host/x" and
	 * "javascript:x" are rejected.
	 */
	private static boolean isLocalPath(String url) {
		String value = url.trim();
		return !(value.startsWith("//") || value.startsWith("/\\") || value.startsWith("\\")
				|| value.matches("(?s)^[a-zA-Z][a-zA-Z0-9+.\\-]*:.*"));
	}

	/**
	 * Uses the current servlet path with method=prepare and the same processo and numero
	 * parameters, so coming back re-runs prepare for the same variant and parent.
	 */
	public String getUrlAnterior(HttpServletRequest request) {
		URLBuilder uri = new URLBuilder(request.getServletPath());
		uri.append("method", "prepare");
		uri.append("processo", request.getParameter("processo"));
		uri.append("numero", request.getParameter("numero"));
		return uri.toString();
	}

}
