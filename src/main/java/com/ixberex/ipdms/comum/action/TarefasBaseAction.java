/*
 * Base for dispatch actions that open a task. Before any dispatch it stores two return addresses
 * in the session, the previous URL and the return URL. For tasks shown neither in a new window nor
 * inside the page, it first issues a Struts transaction token and appends that token to both
 * addresses. Both the default dispatch and "accao" go to the subclass's prepare method.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.domain.entity.Tarefa;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.SessionUtils;
import com.ixberex.util.EncodingUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.taglib.html.Constants;

public abstract class TarefasBaseAction extends BaseAction {

	/**
	 * Prepara os endereços de retorno antes de executar a acção.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The return addresses must be in the session before the superclass dispatches, so that
		// prepare can already see them.
		setupRetornos(request);

		return super.execute(mapping, form, request, response);
	}

	public ActionForward unspecified(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		return prepare(mapping, form, request, response);
	}

	public ActionForward accao(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		return prepare(mapping, form, request, response);
	}

	abstract protected ActionForward prepare(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception;

	/**
	 * A missing or non-numeric "tarefa" parameter becomes 0 through NumberUtils.toLong. Either
	 * session address falls back to "homepage.do2" when empty; otherwise it is URL-decoded before
	 * any token is added.
	 */
	private void setupRetornos(HttpServletRequest request) throws Exception {
		long tarefaId = NumberUtils.toLong(request.getParameter("tarefa"));
		String urlAnterior = SessionUtils.getUrlAnterior(request);
		urlAnterior = StringUtils.isEmpty(urlAnterior) ? "homepage.do2" : EncodingUtils.decodeURL(urlAnterior);
		String retorno = SessionUtils.getRetorno(request);
		retorno = StringUtils.isEmpty(retorno) ? "homepage.do2" : EncodingUtils.decodeURL(retorno);

		Tarefa tarefa = RepositoryFactory.getTarefaRepository().get(tarefaId);

		if (tarefa != null && !tarefa.getNovaJanela() && !tarefa.getAbrirNaPagina()) {
			saveToken(request);

			// saveToken stores the new token under this session key, which is how the token value
			// is read back here.
			String token = (String) request.getSession().getAttribute("org.apache.struts.action.TOKEN");

			urlAnterior = appendToken(urlAnterior, token);
			retorno = appendToken(retorno, token);
		}

		SessionUtils.setRetornoAndUrlAnterior(request, retorno, urlAnterior);
	}

	/**
	 * Adds "?" or "&" depending on whether a query already exists. If a token parameter is already
	 * present, everything from it onwards is replaced. Example:
	 * "a.do?x=1&org.apache.struts.taglib.html.TOKEN=old" first becomes "...=old&", then is cut
	 * back to "a.do?x=1&" and given the new token.
	 */
	private String appendToken(String originalUrl, String token) {
		String url = originalUrl;
		
		if (url.indexOf("?") != -1)
			url += "&";
		else
			url += "?";

		int tokenIndex = url.indexOf("org.apache.struts.taglib.html.TOKEN=");
		if (tokenIndex != -1)
			url = url.substring(0, tokenIndex) + Constants.TOKEN_KEY + "=" + token;
		else
			url += Constants.TOKEN_KEY + "=" + token;
		
		return url;
	}
}
