/*
 * Supplies the service list for the inherited listing flow from the entity whose id comes in the
 * "id" request parameter. The search parameters and the history flag are not used, and prepare
 * adds no step, so the base class goes straight from the session check to this lookup.
 */
package com.ixberex.ipdms.comum.action.search;

import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.ServicoOnlineEntidade;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class ListServicoOnlineByEntidadeAction extends
        ListarProcessosBaseAction {

    @Override
    protected List<ServicoOnline> findServicos(final HttpServletRequest request,
            final Map<String, String> params, final boolean historico)
            throws Exception {

        final String id = request.getParameter("id");
        // StringUtils.isEmpty is true for both a missing and an empty parameter, so either one
        // throws. A non-numeric id passes this check and fails later in Long.valueOf with a
        // NumberFormatException.
        if (StringUtils.isEmpty(id)) {
            throw new NullableFieldFromRequestException("id");
        }//end if

        final Entidade entidade = RepositoryFactory.getEntidadeRepository()
                .load(Long.valueOf(id));

        final List<ServicoOnline> servicos = new ArrayList<ServicoOnline>();

        // The result keeps the order of the entity's service links, including any repeats, with
        // one online service per link.
        for (ServicoOnlineEntidade soEntidade : entidade.getServicos()) {

            servicos.add(soEntidade.getServicoOnline());

        }

        return servicos;
    }//end method

    /**
     * Runs no checks, so every request goes straight on to the search.
     */
    @Override
    protected void prepare(final ActionMapping mapping, final ActionForm form,
            final HttpServletRequest request, final HttpServletResponse response)
            throws Exception {

    }//end method

}//end class
