/*
 * Removes one variante, chosen by the "varianteId" parameter, from the variante set of the group
 * held in the form and puts a localized status text in the request. Only the in-memory set is
 * changed; nothing in this action saves it. The forward is always "sucesso", whatever the outcome.
 */
package com.ixberex.ipdms.administration.action.association;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.GrupoVarianteForm;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.IPDMSResourceBundleWrapper;

import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RemoveVarianteGrupoAction extends AdministrationAction {

    private static final String RESOURCE_BUNDLE_BEAN = "resourceBundle";

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        super.execute(mapping, form, request, response);

        GrupoVarianteForm grupoVarianteForm = (GrupoVarianteForm) form;

        String varianteId = request.getParameter("varianteId");

        // NumberUtils.toInt turns a missing or non-numeric id into 0 before the lookup.
        Variante variante = RepositoryFactory.getVarianteRepository().getLatest(NumberUtils.toInt(varianteId));

        Set<Variante> variantes = grupoVarianteForm.getGrupoVariante().getVariantes();
        IPDMSResourceBundleWrapper resource = (IPDMSResourceBundleWrapper) getSpringBean(RESOURCE_BUNDLE_BEAN);

        StringBuilder status = new StringBuilder();
        // The status begins with the label and the variante title; the outcome text is appended
        // below.
        status.append(resource.getString("ipdms.variante.grupo.editar.statusBar.variante")).append(" ").append(variante.getTitulo()).append(" ");

        // When the group has no set, the status ends after the title, with no outcome text.
        if (variantes != null) {
            // Set.remove returns false when no element equals this variante, which selects the
            // "naoRemovida" text.
            if (!variantes.remove(variante)) {
                status.append(resource.getString("ipdms.variante.grupo.editar.statusBar.naoRemovida"));
            } else {
                status.append(resource.getString("ipdms.variante.grupo.editar.statusBar.removida"));
            }
        }

        request.setAttribute("status", status.toString());

        return mapping.findForward("sucesso");
    }

}
