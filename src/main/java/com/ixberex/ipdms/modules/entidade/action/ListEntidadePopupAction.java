/*
 * Backs the popup used to search for and pick an entity, returning a page of results for the
 * display table. The popup's settings (window name, fields to fill, type or role filters and
 * values for a new entity) are copied from the request into the session when a window parameter is
 * present, and read back from the session on later requests. A type filter selects individual or
 * company searches, a role filter lists entities with that role, and otherwise every entity
 * matching nome and nif is searched. It also flags in the request whether the logged user holds
 * the entity module.
 */
package com.ixberex.ipdms.modules.entidade.action;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.comum.action.DisplayTagPartialListDispatchAction;
import com.ixberex.ipdms.comum.action.util.NavigationHistory;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Modulo;
import com.ixberex.ipdms.integration.displaytag.PartialPaginatedListHelper;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeRelationRole;
import com.ixberex.ipdms.modules.entidade.formbean.PopupParams;
import com.ixberex.ipdms.modules.entidade.util.TipoEntidade;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.ConfigEntryHelper;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.displaytag.pagination.PaginatedList;

public class ListEntidadePopupAction extends DisplayTagPartialListDispatchAction {

    /**
     * Session key under which the popup settings survive between the popup's requests, so paging
     * and sorting keep the window and filters of the opening request.
     */
    private static final String SESSION_POPUPPARAMS = "ipdms_entidade_popupparams";


    @Override
    protected PaginatedList getPaginatedList(PartialPaginatedListHelper.DisplayTagParameters displayTagParameters, Map<String, String> params, HttpServletRequest request) {

        // nome and nif are read from each request, unlike the type and role filters, which come
        // from the session settings.
        final String nome = request.getParameter("nome");
        final String nif = request.getParameter("nif");

        // Runs before the filters are read, because it may replace the session settings with those
        // of this request.
        final PopupParams popupParams = loadIntoRequestPopupParams(request);

        final String tipoEntidade = popupParams.getParams().get("tipoEntidade");
        final String role = popupParams.getParams().get("role");

        final Pageable<Entidade> entidades;

       // The type filter takes precedence; the role filter applies only when no type is set, and
       // the role search ignores nome and nif.
       if (StringUtils.isNotEmpty(tipoEntidade)) {

            if (TipoEntidade.SINGULAR.getValue().equals(tipoEntidade)) {
                entidades = RepositoryFactory.getEntidadeRepository().getAllSingular(nif, nome, displayTagParameters.getOrderBy(), 10);
            } else if (TipoEntidade.COLECTIVO.getValue().equals(tipoEntidade)) {
                entidades = RepositoryFactory.getEntidadeRepository().getAllColectivo(nif, nome, displayTagParameters.getOrderBy(), 10);
            } else {
                // Any other type value, e.g. "3", is rejected.
                throw new IllegalArgumentException("Request parameter tipoEntidade is unknown (only 1 and 2 are permitted): " + tipoEntidade);
            }

        } else if (StringUtils.isNotEmpty(role)) {

            // The role is found by its sigla, then the entities holding that role are listed.
            EntidadeRelationRole relation = RepositoryFactory.getEntidadeRelationRoleRepository().getBySigla(role);
                entidades = RepositoryFactory.getEntidadeRepository().getAllByRelationRole(relation, displayTagParameters.getOrderBy(), 10);

        } else {
            entidades = RepositoryFactory.getEntidadeRepository().getAll(nif, nome,  displayTagParameters.getOrderBy(), 10);
        }
            // Sets modEnt only when one of the user's modules has the id configured under
            // MODENTIDADE; a user with no permissions skips the module lookup and the attribute
            // stays unset.
            ColaboradorInfo col = getLoggedUser();
            if (!col.getPermissoesColaborador().isEmpty()){
                List<Modulo> modulos = RepositoryFactory.getModuloRepository().getAllOfUser(col);
                if (!modulos.isEmpty()){
                    for (final Modulo modulo:modulos){
                        if((int)modulo.getId() == ConfigEntryHelper.getIntValue("MODENTIDADE")){
                            request.setAttribute("modEnt", Boolean.TRUE);
                        }
                    }
                }

            }

        // Resets the navigation history and records this request in it.
        NavigationHistory.resetAndSetUrlAnterior(request);

        return PartialPaginatedListHelper.transformIntoPaginatedList(entidades, displayTagParameters);

    }


    /**
     * Tells the base class this listing is shown as a popup.
     */
    @Override
    protected boolean isPopup() {
        return true;
    }

    /**
     * A window parameter means the popup was just opened, so fresh settings replace those in the
     * session; later requests without it reuse the stored ones.
     */
    private PopupParams loadIntoRequestPopupParams(HttpServletRequest request) {
        if (StringUtils.isNotEmpty(request.getParameter("window"))) {
            request.getSession().setAttribute(SESSION_POPUPPARAMS, getPopupParamsFromRequest(request));
        }

        // Without createNew on this request, the new-entity values are stripped from the stored
        // settings, so they apply only to the request that carried them.
        if (StringUtils.isEmpty(request.getParameter("createNew"))) {
            clearNewParameters(getPopupParams(request));
        }

        return getPopupParams(request);
    }

    private PopupParams getPopupParams(HttpServletRequest request) {
        return (PopupParams) request.getSession().getAttribute(SESSION_POPUPPARAMS);
    }

    private void clearNewParameters(PopupParams popupParams) {
        popupParams.getParams().remove("createNew");
        popupParams.getParams().remove("newNome");
        popupParams.getParams().remove("newDataNascimento");
        popupParams.getParams().remove("newSexo");
        popupParams.getParams().remove("newNif");
        popupParams.getParams().remove("newBi");
    }

    /**
     * Builds a settings object holding the window name and each listed parameter from the request;
     * subclasses override it to keep a smaller set.
     */
    protected PopupParams getPopupParamsFromRequest(HttpServletRequest request) {

        PopupParams params = new PopupParams();

        params.setWindowName(request.getParameter("window"));

        params.addParam("idMorada", request);
        params.addParam("idContacto", request);
        params.addParam("nomeEntidade", request);
        params.addParam("nifEntidade",request);
        params.addParam("nomeContacto", request);
        params.addParam("localidadeMorada", request);
        params.addParam("morada", request);
        params.addParam("idEntidade", request);
        params.addParam("tipoEntidade", request);
        params.addParam("role", request);
        params.addParam("createNew", request);
        params.addParam("newNome", request);
        params.addParam("newDataNascimento", request);
        params.addParam("newSexo", request);
        params.addParam("newNif", request);
        params.addParam("newBi", request);
        
        return params;
    }
}
