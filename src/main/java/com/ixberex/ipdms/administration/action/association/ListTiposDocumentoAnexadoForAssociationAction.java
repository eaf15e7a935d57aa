/*
 * Builds the form for editing which attached-document types are linked to a variante, for one of
 * two association kinds picked by the "tipoAccao" parameter through
 * VarianteTipoDocumentoAnexado.isTipoInstrucao. execute checks the "numero" and "tipoAccao"
 * parameters, loads the latest variante and every document type, and hands both to fillFormBean.
 * fillFormBean lists the variante's existing associations of that kind first, flagged true, then
 * one new unsaved association for each type not yet linked. The two private helpers use the same
 * isTipoInstrucao test, so listed and new rows are always of the same kind.
 */
package com.ixberex.ipdms.administration.action.association;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.TipoDocumentoVarianteAssociationBean;
import com.ixberex.ipdms.administration.formbean.TipoDocumentoVarianteAssociationForm;
import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.entity.VarianteTipoDocumentoAnexado;
import com.ixberex.ipdms.domain.entity.VarianteTipoDocumentoAnexadoInstrucao;
import com.ixberex.ipdms.domain.entity.VarianteTipoDocumentoAnexadoTramitacao;
import com.ixberex.ipdms.domain.entity.documento.TipoDocumentoAnexado;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.exception.ContentNotFoundException;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.persistence.utils.IProxyHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListTiposDocumentoAnexadoForAssociationAction extends AdministrationAction {

    @SuppressWarnings("unchecked")
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        super.execute(mapping, form, request, response);
        // NumberUtils.toInt returns 0 for a null or non-numeric value, so a missing "numero",
        // "abc" and "0" all end in the same exception.
        int numeroVariante = NumberUtils.toInt(request.getParameter("numero"));
        if (numeroVariante == 0) {
            throw new NullableFieldFromRequestException("numero");
        }

        Variante variante = RepositoryFactory.getVarianteRepository().getLatest(numeroVariante);
        if (variante == null) {
            throw new ContentNotFoundException(numeroVariante, Variante.class);
        }

        String tipoAccao = request.getParameter("tipoAccao");
        if (StringUtils.isEmpty(tipoAccao)) {
            throw new NullableFieldFromRequestException("tipoAccao");
        }

        TipoDocumentoVarianteAssociationForm associationForm = (TipoDocumentoVarianteAssociationForm) form;
        // The kind is stored on the form so that the save step can read it back through
        // getTipoAssociacao.
        associationForm.setTipoAssociacao(tipoAccao);

        // fillFormBean removes already linked types from this list, so it has to be a mutable
        // list.
        List<TipoDocumentoAnexado> tipos = RepositoryFactory.getTipoDocumentoAnexadoRepository().getAll();
        fillFormBean(tipoAccao, associationForm, variante, tipos);
        return mapping.findForward("sucesso");
    }

    private void fillFormBean(String tipoAccao, TipoDocumentoVarianteAssociationForm formBean, Variante variante, List<TipoDocumentoAnexado> tipos) {
        formBean.setVariante(variante);
        // Each call starts from an empty list and rebuilds every row from scratch.
        formBean.setTipos(new ArrayList<TipoDocumentoVarianteAssociationBean>());

        Set<VarianteTipoDocumentoAnexado> collection = getCollectionFromVariante(tipoAccao, variante);
        if (CollectionUtils.isNotEmpty(collection)) {
            for (VarianteTipoDocumentoAnexado tipoDocumentoAnexado : collection) {
                TipoDocumentoAnexado tipoDocumento = tipoDocumentoAnexado.getId().getTipoDocumento();
                // The type reached through the association goes through the proxy helper's deproxy
                // before remove, so it is compared with the entries of tipos as the plain entity;
                // if the match failed, the same type would show twice, once flagged and once as a
                // new row.
                tipos.remove(SpringAppContext.getUniqueBeanByType(IProxyHelper.class).deproxy(tipoDocumento));
                // Existing associations are added with the flag true, unlike the one-argument rows
                // built below.
                formBean.getTipos().add(new TipoDocumentoVarianteAssociationBean(tipoDocumentoAnexado, true));
            }
        }

        for (TipoDocumentoAnexado tipo : tipos) {
            // Each remaining type gets a fresh association object of the chosen kind; with 5 types
            // and 2 already linked, the list holds 2 flagged rows followed by 3 new rows.
            formBean.getTipos().add(new TipoDocumentoVarianteAssociationBean(getVarianteTipoDocumento(tipoAccao, variante, tipo)));
        }
    }

    /**
     * Any tipoAccao for which isTipoInstrucao is false selects the tramitação set.
     */
    private Set<VarianteTipoDocumentoAnexado> getCollectionFromVariante(String tipoAccao, Variante v) {
        if (VarianteTipoDocumentoAnexado.isTipoInstrucao(tipoAccao)) {
            return v.getTiposDocumentoInstrucao();
        }
        return v.getTiposDocumentoTramitacao();
    }

    /**
     * Mirrors getCollectionFromVariante, so new rows are always the subclass that matches the
     * listed collection.
     */
    private VarianteTipoDocumentoAnexado getVarianteTipoDocumento(String tipoAccao, Variante v, TipoDocumentoAnexado tipo) {
        if (VarianteTipoDocumentoAnexado.isTipoInstrucao(tipoAccao)) {
            return new VarianteTipoDocumentoAnexadoInstrucao(v, tipo);
        }
        return new VarianteTipoDocumentoAnexadoTramitacao(v, tipo);
    }
}
