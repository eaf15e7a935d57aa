/*
 * Supplies a page of ServicoOnline results to a display-tag table through
 * DisplayTagPartialListAction's getPaginatedList hook. idVariante sets the scope: showAll searches
 * without a variante, a number searches the latest version of that variante, and a missing value
 * produces no list. The other parameters narrow the search, and ordering comes from
 * displayTagParameters. When a search runs, nrproc and tipoProc are echoed back as request
 * attributes.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.integration.displaytag.PartialPaginatedListHelper;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.RequestUtils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.validator.DynaValidatorForm;
import org.displaytag.pagination.PaginatedList;

public class ListServicoOnlineAction extends DisplayTagPartialListAction
{
    /**
     * When idVariante has this value, the search runs with no variante filter.
     */
    public static final String SHOW_ALL = "showAll";

    @Override
    protected PaginatedList getPaginatedList(PartialPaginatedListHelper.DisplayTagParameters displayTagParameters, Map<String, String> params, HttpServletRequest request, DynaValidatorForm form)
    {
        String idVariante = request.getParameter("idVariante");
        String strHistorico = request.getParameter("historico");
        String entidadeId = request.getParameter("entidadeId");
        String nrProc = request.getParameter("nrproc");
        String entidadeRoleId = request.getParameter("entidadeRoleId");
        // exclude becomes 0 when it is absent or non-numeric. tipoProc is true only for values
        // BooleanUtils accepts, such as true, on or yes.
        int exclude = NumberUtils.toInt(request.getParameter("exclude"));
        boolean tipoProc = BooleanUtils.toBoolean(request.getParameter("tipoProc"));
        boolean historico = false;
        // Only S or s turns historico on; any other value, or none, leaves it false.
        if (strHistorico != null && strHistorico.equalsIgnoreCase("S"))
        {
            historico = true;
        }

        Pageable<ServicoOnline> elements = null;
        if (StringUtils.isNotEmpty(idVariante))
        {
            Variante variante;
            if (String.valueOf(idVariante).equals(SHOW_ALL))
                variante = null;
            else
                variante = RepositoryFactory.getVarianteRepository().getLatest(NumberUtils.toInt(idVariante));

            // When a numeric idVariante has no matching variante, no search runs and elements
            // stays null, but that null is still passed to transformIntoPaginatedList.
            if (variante != null || String.valueOf(idVariante).equals(SHOW_ALL))
            {
                elements = RepositoryFactory.getServicoOnlineRepository().searchSO(variante, exclude, historico, entidadeId, entidadeRoleId, nrProc, tipoProc,
                    displayTagParameters.getOrderBy(), 10);
                RequestUtils.persistParameterInRequestAttribute(request, "nrproc");
                RequestUtils.persistParameterInRequestAttribute(request, "tipoProc");
            }
            return PartialPaginatedListHelper.transformIntoPaginatedList(elements, displayTagParameters);
        }
        // A missing or empty idVariante returns null without searching.
        return null;
    }

    @Override
    protected void setUrlAnterior(Map<String, String> params, HttpServletRequest request)
    {
    }
}
