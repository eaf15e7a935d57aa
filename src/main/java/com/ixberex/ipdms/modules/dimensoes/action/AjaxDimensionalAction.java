package com.ixberex.ipdms.modules.dimensoes.action;

import com.ixberex.ipdms.modules.dimensoes.domain.NivelDimensional;
import com.ixberex.ipdms.modules.dimensoes.domain.ValorDimensional;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * Classe Action que responde a pedidos Ajax emitidos pelos campos de preenchimento dimensional
 */
public class AjaxDimensionalAction extends DispatchAction {

	/**
	 * Request parameter names; node takes precedence over parentId, see getNodeId.
	 */
	private static final String NODE_ID = "node";

	private static final String NODE_PARENT_ID = "parentId";

	/**
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return {@link ActionForward}
	 */
	public ActionForward buscarNodesValores(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		// A missing or non-numeric id, or an unknown value, yields an empty list rather than an
		// error.
		String strNode = getNodeId(request);
		List<ValorDimensional> listaValoresDimensional = new ArrayList<ValorDimensional>();
		if (NumberUtils.isDigits(strNode)) {
			// recuperar o valordimensional que está selecionado
			ValorDimensional valorDimensional = RepositoryFactory
					.getValorDimensionalRepository().getLatest(
							Integer.valueOf(strNode));
			if (valorDimensional != null) {
				// recuperar os filhos do valordimensional selecionado
				listaValoresDimensional = RepositoryFactory
						.getValorDimensionalRepository().getFilhos(
								valorDimensional);
			}
		}

		// The view always receives a list, never null.
		request.setAttribute("elements", listaValoresDimensional);

		return mapping.findForward("sucesso");

	}

	/**
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return {@link ActionForward}
	 */
	public ActionForward buscarNodeNivel(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		// Same lookup rules as buscarNodesValores; the element attribute is null when no level or
		// no lower level is found.
		String strNode = getNodeId(request);
		NivelDimensional nivelDimensional = null;
		// isDigits rejects signs and empty strings, but Integer.valueOf can still overflow on very
		// long digit strings and throw NumberFormatException.
		if (NumberUtils.isDigits(strNode)) {
			// recuperar o nivel que está selecionado
			NivelDimensional nivel = RepositoryFactory
					.getNivelDimensionalRepository().getLatest(
							Integer.valueOf(strNode));
			if (nivel != null) {
				// recuperar o nivel dimensional cujo superior é o nivel selecionado
				nivelDimensional = RepositoryFactory
						.getNivelDimensionalRepository().getNivelBySuperior(
								nivel);
			}
		}

		request.setAttribute("element", nivelDimensional);

		return mapping.findForward("sucesso");

	}

	/**
	 * Devolve o parametro node ou, se ausente, o parametro parentId.
	 */
	private String getNodeId(HttpServletRequest request) {
		// An empty string for node still wins over parentId; only an absent node falls back.
		String strNodeParentId = request.getParameter(NODE_PARENT_ID);
		String strNodeId = request.getParameter(NODE_ID);

		String strNode = null;
		if (strNodeId != null) {
			strNode = strNodeId;
		}else{
			strNode = strNodeParentId;
		}
		return strNode;
	}

}
