package com.ixberex.ipdms.tramitacao.action;

import com.ixberex.ipdms.comum.action.BaseAccoesAction;
import com.ixberex.ipdms.comum.action.util.URLBuilder;
import com.ixberex.ipdms.comum.exception.BadConfigurationException;
import com.ixberex.ipdms.domain.ServicoOnlineHelper;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.util.EncodingUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action que encaminha para o link especificado pela variante
 */
public class EditarProcessoAction extends BaseAccoesAction {

    private static final String PEDIDO_KEY = "pedidoIPDMS";

    @Override
    public ActionForward doExecute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // servico online
        ServicoOnline servicoOnline = ServicoOnlineHelper.getFromRequest(request, "numero");

        // tipo de pedido: variante
        Variante variante = RepositoryFactory.getVarianteRepository().getLatest(servicoOnline.getVariante().getNumeroConteudo());
        
        // String com o link para o formulario do processo
        String url = variante.getLink();

        // A blank link stops here, before the session is touched, so any pedido stored by an
        // earlier request stays in place.
        if (StringUtils.isBlank(url)) {
            throw new BadConfigurationException("Link of variante " + variante.getTitulo() + " (" + variante.getNumeroConteudo() + ") not set. Configure in administration area.");
        }

        // adiciona o servicoOnline ao pedido
        request.getSession().removeAttribute(PEDIDO_KEY);
        // The online service replaces any pedido left in this session by an earlier request.
        request.getSession().setAttribute(PEDIDO_KEY, servicoOnline);

        // redirecionamento 
        String referer = "";
        // The referer is passed on only when the "suspended" request attribute is set. It is
        // URL-encoded and appended as a ready-made "&referer=" fragment.
        if (request.getAttribute("suspended") != null) {
            referer = "&referer=" + EncodingUtils.encodeURL(request.getParameter("referer"));
        }
        
        // link para o formulario com os parametros de tipo variante e 
        // numero do servico online
        URLBuilder urlBuilder = new URLBuilder(url);
        urlBuilder.setStartUrlWithSlash(true);
        // "tipo" carries the variante's content number and "numero" the online service's content
        // number.
        urlBuilder.append("tipo", String.valueOf(variante.getNumeroConteudo()));//(é obtido através do objeto pedido do servicoOnline)
        urlBuilder.append("numero", String.valueOf(servicoOnline.getNumeroConteudo()));
        urlBuilder.append(referer);
        
        // This is a plain forward to the built path, not a redirect.
        return new ActionForward(urlBuilder.toString());
    }
}
