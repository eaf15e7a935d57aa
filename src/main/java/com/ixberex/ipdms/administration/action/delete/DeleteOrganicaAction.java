/*
 * Handles a Struts request to delete one Organica named by the "id" request parameter. After the
 * base action runs, it refuses outright on an Interop receiver node, loads the entity and deletes
 * it only if it has no child nodes and no Funcoes. It forwards to "sucesso" whether or not the
 * delete happened, so a refusal shows only through the errors recorded on the request.
 */
package com.ixberex.ipdms.administration.action.delete;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.comum.exception.ConfigurationException;
import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.InteropRoleHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteOrganicaAction extends AdministrationAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The base execute runs first and its returned forward is discarded.
		super.execute(mapping, form, request, response);
		if (InteropRoleHelper.isReceiver()) {
			throw new ConfigurationException(
					"This system is configured to be Interop Receiver. Cannot delete Organica objects! Check configentry property IPDMS_INTEROP_RECEIVER_NODE");
		}
		String organicaId = request.getParameter("id");
		// Empty covers both a missing parameter and an empty string.
		if (StringUtils.isEmpty(organicaId)) {
			throw new NullableFieldFromRequestException("id");
		}

		// createLong throws NumberFormatException for non-numeric text such as "abc".
		Organica organica = RepositoryFactory.getOrganicaRepository().load(NumberUtils.createLong(organicaId));

		if (isEligibleForRemoval(organica, request))
			RepositoryFactory.getOrganicaRepository().delete(organica);

		return mapping.findForward("sucesso");
	}

	/**
	 * Checks stop at the first failure, so an Organica with both children and Funcoes reports only
	 * the children error; the second message parameter names the kind of dependency.
	 */
	private boolean isEligibleForRemoval(Organica organica, HttpServletRequest request) {

		if (CollectionUtils.isNotEmpty(organica.getChilds())) {
			String[] params = { organica.getDesignacao(), "Nós da Orgânica" };
			prepareErrors(request, "ipdms.organica.temfilhos", params);
			return false;
		}

		if (CollectionUtils.isNotEmpty(organica.getFuncoes())) {
			String[] params = { organica.getDesignacao(), "Funções" };
			prepareErrors(request, "ipdms.organica.temdependencias", params);
			return false;
		}

		return true;
	}
}
