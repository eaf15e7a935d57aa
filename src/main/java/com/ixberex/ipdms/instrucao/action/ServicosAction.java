/*
 * Routes a request for an online service to the flow configured for it. execute reads the service
 * code from "tipo" and loads the latest Variante for that code. The variant's idExterno is used as
 * the name of a Struts forward. Before forwarding, it copies the extra request parameters into
 * request attributes and sets the variant title and the "parent" value. If "numero" is positive,
 * it also loads the matching ServicoOnline into the request. Each missing piece (code, variant,
 * flow id, forward, ServicoOnline) raises its own exception instead of forwarding.
 */
package com.ixberex.ipdms.instrucao.action;

import com.ixberex.ipdms.comum.exception.BadConfigurationException;
import com.ixberex.ipdms.comum.exception.InvalidRequestAttributeException;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.persistence.exception.ContentNotFoundException;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ServicosAction extends Action {

	private static final Log log = LogFactory.getLog(ServicosAction.class);

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// toInt returns 0 for a missing or non-numeric value, so 0 means no service was given;
		// "parent" likewise defaults to 0.
		int codServico = NumberUtils.toInt(request.getParameter("tipo"));
		int parent = NumberUtils.toInt(request.getParameter("parent"));

		if (codServico == 0) {
			throw new InvalidRequestAttributeException("tipo",
					"Não foi especificado nenhum código de serviço.");
		}

		Variante variante = RepositoryFactory.getVarianteRepository()
				.getLatest(codServico);
		if (variante == null) {
			throw new ContentNotFoundException(codServico, Variante.class);
		}

		// The variant's external id is the forward name; an empty one means the service has no
		// flow configured.
		String flowId = variante.getIdExterno();
		if (StringUtils.isEmpty(flowId)) {
			throw new BadConfigurationException("O serviço indicado ("
					+ variante.getTitulo().toUpperCase()
					+ ") não tem um fluxo definido (idExterno).");
		}

		// findForward returns null when the mapping has no forward of that name, which is treated
		// as a configuration error.
		ActionForward actionForward = mapping.findForward(flowId);
		if (actionForward == null) {
			throw new BadConfigurationException(
					"O fluxo indicado ("
							+ flowId.toUpperCase()
							+ ") não tem um 'action-forward' definido.");
		}

		// Keep the remaining request parameters available to the flow
		maintainExtraParameters(request);
		// These attributes are set after the parameters are copied, so a request parameter named
		// "titulovariante" is overwritten by the variant title.
		request.setAttribute("titulovariante", variante.getTitulo());
		request.setAttribute("parent", parent);
		carregarProcesso(request);
		return actionForward;
	}

	/**
	 * Copies every parameter except "tipo", "parent", "referer" and "numero" into a request
	 * attribute of the same name. getParameter keeps only the first value, so for "x=1&x=2" the
	 * attribute "x" is "1".
	 */
	private void maintainExtraParameters(HttpServletRequest request) {
		Enumeration<String> parameterNames = request.getParameterNames();
		while (parameterNames.hasMoreElements()) {
			String param = parameterNames.nextElement();
			if (!"tipo".equals(param) && !"parent".equals(param)
					&& !"referer".equals(param) && !"numero".equals(param)) {
				log.debug("Setting param " + param
						+ " into request attribuet before webflow redirect");
				request.setAttribute(param, request.getParameter(param));
			}
		}
	}

	/**
	 * A missing, non-numeric, zero or negative "numero" skips loading altogether. A positive
	 * number with no ServicoOnline behind it throws ContentNotFoundException.
	 */
	private void carregarProcesso(HttpServletRequest request) throws Exception {
		int numero = NumberUtils.toInt(request.getParameter("numero"));
        if(numero > 0) {
        	ServicoOnline servicoOnline = RepositoryFactory.getServicoOnlineRepository().getLatest(numero);
        	if(servicoOnline == null) {
        		throw new ContentNotFoundException(numero, ServicoOnline.class);
        	}
            request.setAttribute("com.ixberex.ipdms.ram.processo", servicoOnline);
    	}
	}

}
