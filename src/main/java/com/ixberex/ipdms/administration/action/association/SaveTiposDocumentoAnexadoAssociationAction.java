/*
 * Saves the form built by ListTiposDocumentoAnexadoForAssociationAction. It reloads the variante,
 * deletes every existing association of the kind held in tipoAssociacao, empties that collection,
 * and then saves each checked row with the reloaded variante set on its id. Unchecked rows are not
 * saved, so their links stay deleted.
 */
package com.ixberex.ipdms.administration.action.association;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.TipoDocumentoVarianteAssociationBean;
import com.ixberex.ipdms.administration.formbean.TipoDocumentoVarianteAssociationForm;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.entity.VarianteTipoDocumentoAnexado;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveTiposDocumentoAnexadoAssociationAction extends AdministrationAction {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        super.execute(mapping, form, request, response);

        TipoDocumentoVarianteAssociationForm formBean = (TipoDocumentoVarianteAssociationForm) form;

        // The variante is loaded again by number instead of taking the object from the form, so
        // deletes and new links both use the latest version.
        Variante variante = RepositoryFactory.getVarianteRepository().getLatest(formBean.getVariante().getNumeroConteudo().intValue());

        Set<VarianteTipoDocumentoAnexado> tipos = getCollection(formBean.getTipoAssociacao(), variante);
        for (VarianteTipoDocumentoAnexado tipo : tipos) {
            RepositoryFactory.getVarianteTipoDocumentoAnexadoRepository().delete(tipo);
        }
        // Clearing after the deletes keeps the variante from still holding the removed
        // associations.
        tipos.clear();

        for (TipoDocumentoVarianteAssociationBean tipoBean : formBean.getTipos()) {
            if (tipoBean.isChecked()) {
                // Rows that existed before are deleted above and saved again here; rows A
                // (existing, checked), B (new, checked) and C (existing, unchecked) end with A and
                // B stored and C gone.
                tipoBean.getAssociation().getId().setVariante(variante);
                RepositoryFactory.getVarianteTipoDocumentoAnexadoRepository().save(tipoBean.getAssociation());
            }
        }

        return mapping.findForward("sucesso");
    }

    /**
     * Uses the same isTipoInstrucao test as the list action, so the deleted set is the one that
     * action displayed.
     */
    private Set<VarianteTipoDocumentoAnexado> getCollection(String tipoAccao, Variante v) {
        if (VarianteTipoDocumentoAnexado.isTipoInstrucao(tipoAccao)) {
            return v.getTiposDocumentoInstrucao();
        }
        return v.getTiposDocumentoTramitacao();
    }

}
