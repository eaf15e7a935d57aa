/*
 * Struts action that loads a geographic service by the "id" request parameter, copies its id, url,
 * title and description into the form, and forwards to "sucesso".
 */
package com.ixberex.ipdms.administration.action.edit;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.GeographicServiceForm;
import com.ixberex.ipdms.domain.entity.GeographicService;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EditGeographicServiceAction extends AdministrationAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		super.execute(mapping, form, request, response);

		String id = request.getParameter("id");

		GeographicServiceForm geographicServiceForm = (GeographicServiceForm) form;

		// NumberUtils.toLong turns a missing or non-numeric id into 0, so what the repository
		// returns for 0 decides whether the form gets filled.
		GeographicService geographicService = RepositoryFactory.getGeographicServiceRepository().get(NumberUtils.toLong(id));
		// When nothing is found the form keeps whatever values it already had.
		if (geographicService != null) {
			geographicServiceForm.setId(geographicService.getId());
			geographicServiceForm.setUrl(geographicService.getUrl());
			geographicServiceForm.setTitle(geographicService.getTitle());
			geographicServiceForm.setDescription(geographicService.getDescription());
		}

		return mapping.findForward("sucesso");
	}

}
