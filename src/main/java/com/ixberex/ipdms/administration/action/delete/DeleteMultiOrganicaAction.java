package com.ixberex.ipdms.administration.action.delete;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.comum.exception.ConfigurationException;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.InteropRoleHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

/**
 * Deletes several organic units chosen in the form field "org", unless this node is an interop
 * receiver, skipping those that still have children or functions.
 */
public class DeleteMultiOrganicaAction extends AdministrationAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		super.execute(mapping, form, request, response);
		if (InteropRoleHelper.isReceiver()) {
			throw new ConfigurationException(
					"This system is configured to be Interop Receiver. Cannot delete Organica objects! Check configentry property IPDMS_INTEROP_RECEIVER_NODE");
		}

		DynaValidatorForm dynaForm = (DynaValidatorForm) form;
		String[] idorganicas = dynaForm.getStrings("org");

		// Each id is handled on its own, so a refused unit does not stop the rest; an unparsable
		// id fails the whole request.
		for (String organicaId : idorganicas) {
			Organica organica = RepositoryFactory.getOrganicaRepository().load(NumberUtils.createLong(organicaId));
			// Only the first blocking reason per unit is reported; children are checked before
			// functions.
			if (isEligibleForRemoval(organica, request))
				RepositoryFactory.getOrganicaRepository().delete(organica);
		}

		// Forwards to "sucesso" even when some or all units were refused, leaving their errors in
		// the request.
		return mapping.findForward("sucesso");
	}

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
