/*
 * Runs a fixed, final listing flow in which subclasses supply only a prepare step and the service
 * lookup. Each request clears the stored previous URL and runs prepare, then reads "hist" and
 * "params" from the form. A new search, or a request without a page, drops the session list
 * "listaProcessos" so that it is rebuilt. Otherwise the cached list is reused for paging. A
 * rebuild fetches the services, filters them by the user's organic unit and keeps only finished or
 * only unfinished processes, depending on hist. Finally it records the history with the query text
 * from getQueryString.
 */
package com.ixberex.ipdms.comum.action.search;

import com.ixberex.ipdms.comum.action.util.NavigationHistory;
import com.ixberex.ipdms.domain.driver.IServicoOnline;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.content.ContentManager;
import com.ixberex.ipdms.security.filtering.SecurityFilteringLocator;
import com.ixberex.ipdms.utils.SessionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;
import org.displaytag.util.ParamEncoder;

/**
 * Lista os Processos a um Colaborador
 */
public abstract class ListarProcessosBaseAction extends Action {

	@Override
	public final ActionForward execute(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {

		// Set the URL anterior to "" (empty string)
		SessionUtils.setUrlAnterior(request, "");

		// Runs before the form is read, so a subclass can reject the request or alter it first.
		this.prepare(mapping, form, request, response);

		final DynaValidatorForm processosSearchForm = (DynaValidatorForm) form;

		// hist indica processos no historico
		final Boolean historico = (Boolean) processosSearchForm.get("hist");

		final String forwardName = historico ? "sucesso-historico" : "sucesso";

		@SuppressWarnings("unchecked")
		final Map<String, String> params = (Map<String, String>) processosSearchForm
				.get("params");

		final HttpSession session = request.getSession();

		// A page request without "search" keeps the cached list, so paging does not repeat the
		// lookup.
		if (request.getParameter("search") != null
				|| request.getParameter("page") == null) {

			session.removeAttribute("listaProcessos");

		}// end if

		final boolean exists = (session.getAttribute("listaProcessos") != null);

		if (!exists) {

			List<ServicoOnline> servicosOnline = findServicos(request, params,
					historico);

			// These early returns skip the history update, and the session then holds no list at
			// all.
			if (servicosOnline == null || servicosOnline.isEmpty()) {

				return mapping.findForward(forwardName);

			}// end if

			final ColaboradorInfo colaboradorInfo = IpdmsSessionContext
					.getLoggedColaboradorInfo();

			// Drops the services outside the user's organic unit; the result can be empty.
			servicosOnline = SecurityFilteringLocator
					.getFilterOfServicoOnlineByUserOrganica().filter(
							colaboradorInfo, servicosOnline);

			if (CollectionUtils.isEmpty(servicosOnline)) {

				return mapping.findForward(forwardName);

			}// end if

			final ServicoOnline[] servicos = servicosOnline
					.toArray(new ServicoOnline[0]);

			final int servicosSize = ArrayUtils.getLength(servicos);

			if (servicosSize >= 0) {

				final List<ContentManager> processos = new ArrayList<ContentManager>();

				for (int i = 0; i < servicosSize; i++) {
					final ServicoOnline servicoonline = servicos[i];
					final ContentManager contentManager = ContentManager
							.valueOf(servicoonline.getNumeroConteudo(),
									servicoonline.getVersaoConteudo());

					// The content driver reports whether the process is finished.
					final IServicoOnline driver = (IServicoOnline) contentManager
							.getContentInterface();

					// processos terminados no historico, os restantes fora dele
					if ((historico && driver.isFinished())
							|| (!historico && !driver.isFinished())) {

						processos.add(contentManager);

					}// end if

					// The same list object is stored on every pass, so the session always ends
					// with the full filtered list. The emptiness check above guarantees at least
					// one pass.
					session.setAttribute("listaProcessos", processos);
				}// end for

			}// end if

		}// end if

		NavigationHistory.resetAndSetUrlAnterior(request,
				getQueryString(params, request));

		return mapping.findForward(forwardName);

	}// end method

	/**
	 * Prepare the search operation for possible a role check for validations or
	 * some other
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	protected abstract void prepare(final ActionMapping mapping,
			final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception;

	/**
	 * Procurar os Serviços Online correctos
	 * 
	 * @param request
	 * @param params
	 * @param historico
	 * @return
	 * @throws Exception
	 */
	protected abstract List<ServicoOnline> findServicos(
			final HttpServletRequest request,
			final Map<String, String> params, final boolean historico)
			throws Exception;

	/**
	 * 
	 * @param params
	 * @param request
	 * @return
	 */
	protected String getQueryString(final Map<String, String> params,
			final HttpServletRequest request) {
		// Rebuilds the query text for the history from the page, the non-empty search parameters
		// and the displaytag page offset. For example, params {numprocesso="123", nome=""} with no
		// page parameter give "page=1&params(numprocesso)=123". Values are appended as they are.
		final StringBuilder queryString = new StringBuilder();
		final Set<String> requestKeys = params.keySet();

		String page = request.getParameter("page");

		if (StringUtils.isEmpty(page)) {
			page = "1";
		}// end if
		queryString.append("page=").append(page);

		// outros parametros
		if (requestKeys != null) {
			for (final String key : requestKeys) {
				if (StringUtils.isNotEmpty(params.get(key))) {
					queryString.append("&params(").append(key).append(")=")
							.append(params.get(key));
				}// end if
			}// end for
		}// end if

		// displaytag
		final String pageOffsetParameter = new ParamEncoder("processo")
				.encodeParameterName("p");
		if (StringUtils.isNotEmpty(request.getParameter(pageOffsetParameter))) {
			queryString.append("&").append(pageOffsetParameter).append("=")
					.append(request.getParameter(pageOffsetParameter));
		}// end if

		return queryString.toString();
	}// end method

}// end class
