/*
 * Struts action that puts a variant group into the form for editing. The group is looked up by the
 * "id" request parameter, or is a new empty group when the lookup returns null, and the action
 * forwards to "sucesso".
 */
package com.ixberex.ipdms.administration.action.edit;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.GrupoVarianteForm;
import com.ixberex.ipdms.domain.entity.GrupoVariante;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.HashSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EditGrupoVarianteAction extends AdministrationAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		super.execute(mapping, form, request, response);

		String id = request.getParameter("id");

		// A missing or non-numeric id is parsed as 0 by NumberUtils.toLong.
		GrupoVariante grupo = RepositoryFactory.getGrupoVarianteRepository().get(NumberUtils.toLong(id));

		GrupoVarianteForm grupoVarianteForm = (GrupoVarianteForm) form;
		grupoVarianteForm.setGrupoVariante((grupo != null) ? grupo : new GrupoVariante());

		// A new group gets an empty, not null, set of variants; a loaded group keeps its own.
		if (grupo == null) {
			grupoVarianteForm.getGrupoVariante().setVariantes(new HashSet<>());
		}

		return mapping.findForward("sucesso");
	}
}
