package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.comum.action.util.NavigationHistory;
import com.ixberex.ipdms.integration.displaytag.PartialPaginatedListHelper;
import com.ixberex.ipdms.integration.hibernate.util.OrderBy;
import com.ixberex.ipdms.integration.spring.web.SpringAction;

import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;
import org.displaytag.pagination.PaginatedList;
import org.displaytag.util.ParamEncoder;

/**
 * Base for partial list pages. It reads sort, direction, page and filter params, asks the subclass
 * for one page of results, stores it as "paginatedList" and records a URL to come back to this
 * page.
 */
public abstract class DisplayTagPartialListAction extends SpringAction {
	private static final Log log = LogFactory.getLog(DisplayTagPartialListAction.class);

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// TODO redo the reading of the order by parameter
		OrderBy orderBy = null;
		// An empty or missing "sort" leaves orderBy null. Any "dir" other than "desc", including
		// none, sorts ascending.
		String sort = request.getParameter("sort");
		log.debug("Sort property " + sort);
		if (StringUtils.isNotEmpty(sort)) {
			String dir = request.getParameter("dir");
			if ("desc".equals(dir)) {
				orderBy = OrderBy.desc(sort);
			} else {
				orderBy = OrderBy.asc(sort);
			}
		}

		// Runs before the form is read, so a subclass can set "page" or "params" here and have
		// them used.
		prepare(request, form);

		DynaValidatorForm filterForm = (DynaValidatorForm) form;

		// The form must define "page" as a non-null Integer; unboxing a null throws.
		int page = (Integer) filterForm.get("page");

		log.debug("Pagina : " + page);

		// Unchecked cast: every value in the form's "params" map must be a String.
		@SuppressWarnings("unchecked")
		Map<String, String> params = (Map<String, String>) filterForm.get("params");

		PaginatedList paginatedList = getPaginatedList(
				new PartialPaginatedListHelper.DisplayTagParameters(sort, orderBy, page), params, request, filterForm);

		request.setAttribute("paginatedList", paginatedList);

		// Recorded after the list is built, so it uses the params as they stand after prepare.
		setUrlAnterior(params, request);

		return getFoward(mapping);
	}

	/**
	 * Template method so the implementing action can extract any information
	 * that they want and add it the the form bean.
	 * 
	 * @param request
	 * @param form
	 */
	protected void prepare(HttpServletRequest request, ActionForm form) {
	}

	/**
	 * Template method - deve conter toda a logica para procura de dados.
	 * 
	 * @param displayTagParameters
	 * @param params
	 *            - parâmetros do forumário de pesquisa
	 * @param request
	 * @param filterForm
	 *            - formulário de pesquisa
	 * @return
	 */
	protected abstract PaginatedList getPaginatedList(
			PartialPaginatedListHelper.DisplayTagParameters displayTagParameters, Map<String, String> params,
			HttpServletRequest request, DynaValidatorForm filterForm);

	/**
	 * Subclasses override this to use a forward other than "ok".
	 */
	protected ActionForward getFoward(ActionMapping mapping) {
		// the ok forward is the default.
		return mapping.findForward("ok");
	}

	/**
	 * Extrai as informações do request e FORM para guardar o URL seguinte a ser
	 * executado. Este URL é guardado numa lista interna, para manter sempre um
	 * historico de navegação. É possível reposicionar a pagina demonstrada a
	 * partir desta informação.
	 * 
	 * @param params
	 * @param request
	 */
	protected void setUrlAnterior(Map<String, String> params, HttpServletRequest request) {
		NavigationHistory.resetAndSetUrlAnterior(request, getQueryString(params, request));
	}

	/**
	 * Converte os parâmetros do request e do FORM numa string para usar no URL.
	 * 
	 * @param params
	 * @param request
	 * @return
	 */
	protected String getQueryString(Map<String, String> params, HttpServletRequest request) {
		StringBuilder queryString = new StringBuilder();

		Set<String> requestKeys = params.keySet();

		// The page comes from the request parameter, not the form, and defaults to "1".
		String page = request.getParameter("page");
		if (StringUtils.isEmpty(page)) {
			page = "1";
		}

		queryString.append("page=").append(page);

		if (requestKeys != null) {
			for (String key : requestKeys) {
				// Empty values are left out. For example, params {nome="x", cod=""} with no page
				// parameter give "page=1&params(nome)=x".
				if (StringUtils.isNotEmpty(params.get(key))) {
					queryString.append("&params(").append(key).append(")=").append(params.get(key));
				}
			}
		}

		// The DisplayTag offset parameter name is built for the table id "processo". An offset is
		// only carried over for a table with that id.
		String pageOffsetParameter = new ParamEncoder("processo").encodeParameterName("p");
		if (StringUtils.isNotEmpty(request.getParameter(pageOffsetParameter))) {
			queryString.append("&").append(pageOffsetParameter).append("=")
					.append(request.getParameter(pageOffsetParameter));
		}

		// Subclass additions are always appended last, after the page and params.
		addAdditionalParametersToQueryString(queryString);

		log.debug("Query String: " + queryString.toString());

		return queryString.toString();
	}

	/**
	 * Template method para se possível adicionar mais parâmetros ao URL.
	 * 
	 * @param queryString
	 */
	protected void addAdditionalParametersToQueryString(StringBuilder queryString) {
	}

}
