/*
 * Saves an Organica taken from its form, after linking it to the Opcao whose id the form gives as
 * idCentroResultado. Saving is refused with a ConfigurationException when the system runs as an
 * interop receiver.
 */
package com.ixberex.ipdms.administration.action.save;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.OrganicaForm;
import com.ixberex.ipdms.comum.exception.ConfigurationException;
import com.ixberex.ipdms.domain.entity.Opcao;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Saves a Organica previously initialized FormBean
 */
public class SaveOrganicaAction extends AdministrationAction {

	/**
	 * {@inheritDoc}
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		super.execute(mapping, form, request, response);
		
		// The check comes before the form is read, so a receiver node neither changes nor saves
		// anything.
		if(isInteropReceiver()) {
			throw new ConfigurationException("This system is configured to be Interop Receiver. Cannot save organica objects! " +
					"Check configentry property IPDMS_INTEROP_RECEIVER_NODE");
		}

		OrganicaForm organicaForm = (OrganicaForm) form;
		Organica organica = organicaForm.getOrganica();

		// The centro de resultado is replaced on every save by the Opcao fetched for the submitted
		// id.
		Opcao opcao = RepositoryFactory.getOpcaoRepository().get(
				organicaForm.getIdCentroResultado());
		organica.setCentroResultado(opcao);

		RepositoryFactory.getOrganicaRepository().save(organica);

		return mapping.findForward("sucesso");
	}
}
