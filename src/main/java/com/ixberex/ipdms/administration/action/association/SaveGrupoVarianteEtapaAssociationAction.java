/*
 * Replaces the variante groups linked to an etapa with those selected in the submitted form. Every
 * existing EtapaGrupoVariante row for the etapa is deleted first, then one link is merged for each
 * selected element. The etapa id is then put in the request and the action forwards to "sucesso".
 */
package com.ixberex.ipdms.administration.action.association;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.AssociacaoForm;
import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.administration.formbean.IListAdministrationSimpleEntity;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.EtapaGrupoVariante;
import com.ixberex.ipdms.domain.entity.GrupoVariante;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveGrupoVarianteEtapaAssociationAction extends AdministrationAction {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        super.execute(mapping, form, request, response);
        AssociacaoForm assocGrpVt = (AssociacaoForm) form;
        Etapa etapa = RepositoryFactory.getEtapaRepository().getLatest(assocGrpVt.getId().intValue());

        // Deleting every existing link first makes the submission the complete new state: an
        // unselected group is simply not recreated.
        List<EtapaGrupoVariante> etapagrpvar = RepositoryFactory.getEtapaGrupoVarianteRepository().getByEtapa(etapa);
        for (EtapaGrupoVariante egv : etapagrpvar) {
            RepositoryFactory.getEtapaGrupoVarianteRepository().delete(egv);
        }

        for (IListAdministrationEntity elements : assocGrpVt.getElementos()) {
            IListAdministrationSimpleEntity elementsForm = (IListAdministrationSimpleEntity) elements;
            // The cast expects simple entities, and the group is looked up for every element,
            // selected or not.
            GrupoVariante gv = RepositoryFactory.getGrupoVarianteRepository().get(elementsForm.getId());
            if (elements.isSeleccionado()) {
                EtapaGrupoVariante eGv = new EtapaGrupoVariante();
                // The link consists only of its composite id, built from the etapa and the group.
                eGv.setId(new EtapaGrupoVariante.Id());
                eGv.getId().setEtapa(etapa);
                eGv.getId().setGrupoVariante(gv);
                RepositoryFactory.getEtapaGrupoVarianteRepository().merge(eGv);
            }
        }

        // The etapa id is exposed as request attribute "numero" for the forwarded view.
        request.setAttribute("numero", assocGrpVt.getId());

        return mapping.findForward("sucesso");

    }

}
