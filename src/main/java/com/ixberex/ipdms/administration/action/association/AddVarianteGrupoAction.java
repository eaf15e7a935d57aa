/*
 * Adds the latest version of the variante whose content number comes from the varianteId parameter
 * to the variantes set of the GrupoVariante held in GrupoVarianteForm. It then stores a localized
 * status line in the status request attribute and forwards to sucesso. The group only changes in
 * memory on the form; nothing is saved here.
 */
package com.ixberex.ipdms.administration.action.association;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.GrupoVarianteForm;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.IPDMSResourceBundleWrapper;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddVarianteGrupoAction extends AdministrationAction {

	private static final String RESOURCE_BUNDLE_BEAN = "resourceBundle";

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		// Must run first: it throws AccessDeniedException for non-superusers and sets the interop
		// receiver attribute.
		super.execute(mapping, form, request, response);

		GrupoVarianteForm grupoVarianteForm = (GrupoVarianteForm) form;
		// NumberUtils.toInt turns a missing or unparsable varianteId into 0, and that 0 is what
		// getLatest receives.
		String varianteId = request.getParameter("varianteId");
		//obtem a variante a adicionar
		Variante variante = RepositoryFactory.getVarianteRepository().getLatest(NumberUtils.toInt(varianteId));
		//obtem as variantes do group de variante
		Set<Variante> variantes = grupoVarianteForm.getGrupoVariante().getVariantes();
		// A null set is replaced by a new one that is attached to the group.
		if(variantes == null){
			variantes = new HashSet<Variante>();
			grupoVarianteForm.getGrupoVariante().setVariantes(variantes);
		}
		IPDMSResourceBundleWrapper resource = (IPDMSResourceBundleWrapper) getSpringBean(RESOURCE_BUNDLE_BEAN);
		StringBuilder status = new StringBuilder();
		// Builds the label, a space, the variante titulo and a space; the added or not-added text
		// is appended after the set update.
		status.append(resource.getString("ipdms.variante.grupo.editar.statusBar.variante"))
		.append(" ").append(variante.getTitulo()).append(" ");
		
		//indica se a variante foi adicionada ou se já existia
		if(!variantes.add(variante)){
			// Reached when Set.add returns false because an equal variante is already in the
			// group; the set keeps its previous contents.
			status.append(resource.getString("ipdms.variante.grupo.editar.statusBar.naoAdicionada"));
		} else {
			status.append(resource.getString("ipdms.variante.grupo.editar.statusBar.adicionada"));
		}
		
		request.setAttribute("status", status.toString());
		return mapping.findForward("sucesso");
	}
}
