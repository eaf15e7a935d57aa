/*
 * Base for actions run from a task: before each subclass's doExecute it reloads the Tarefa from
 * the "tarefa" parameter and rewrites the stored return and previous URLs. When the task does not
 * open a new window, a fresh Struts transaction token is saved and appended to both URLs, so going
 * back carries a valid token.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.domain.entity.Tarefa;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.SessionUtils;
import com.ixberex.util.EncodingUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class BaseAccoesAction extends Action {

    /**
     * Final, so every subclass goes through the token handling; its own logic belongs in
     * doExecute.
     */
    @Override
    public final ActionForward execute(final ActionMapping mapping, final ActionForm form,
            final HttpServletRequest request, final HttpServletResponse response) throws Exception {

        // NumberUtils.toLong gives 0 for a missing or non-numeric parameter, so a lookup with id 0
        // is made in that case.
        final long tarefaId = NumberUtils.toLong(request.getParameter("tarefa"));
        final Tarefa tarefa = RepositoryFactory.getTarefaRepository().get(tarefaId);

        String urlAnterior = EncodingUtils.decodeURL(SessionUtils.getUrlAnterior(request));
        String retorno = EncodingUtils.decodeURL(SessionUtils.getRetorno(request));

        if (tarefa != null && !tarefa.getNovaJanela()) {
            saveToken(request);

            final String token =
                    (String)request.getSession().getAttribute("org.apache.struts.action.TOKEN");

            urlAnterior = appendToken(urlAnterior, token);
            retorno = appendToken(retorno, token);
        }

        SessionUtils.setRetornoAndUrlAnterior(request, retorno, urlAnterior);

        return doExecute(mapping, form, request, response);
    }

    private String appendToken(final String originalUrl, final String token) {

        String url = originalUrl;

        if (url.indexOf("?") != -1) {
            url += "&";
        }
        else {
            url += "?";
        }

        // For example "/p?a=1" becomes "/p?a=1&org.apache.struts.taglib.html.TOKEN=t", while an
        // existing token parameter is cut off together with everything after it and replaced by
        // the new value.
        final int tokenIndex = url.indexOf("org.apache.struts.taglib.html.TOKEN=");
        if (tokenIndex != -1) {
            url =
                    url.substring(0, tokenIndex) + "org.apache.struts.taglib.html.TOKEN" + "="
                            + token;
        }
        else {
            url += "org.apache.struts.taglib.html.TOKEN=" + token;
        }

        return url;
    }

    protected abstract ActionForward doExecute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception;

}
