/*
 * Supplies the process-number search to the paginated base flow. It reads "numprocesso" from the
 * search parameters and asks the online-service repository for a page of matches, using the
 * history flag and the displaytag order.
 */
package com.ixberex.ipdms.comum.action.search;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.integration.displaytag.PartialPaginatedListHelper;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.validator.DynaValidatorForm;

/**
 * Lista os Processos pelo número de processo
 * 
 */
public class ListarProcessosNumProcAction extends
        PaginatedListProcessosBaseAction {

    @Override
    protected Pageable<ServicoOnline> getServicosOnline(
            final HttpServletRequest request,
            final Map<String, String> params, final boolean historico,
            final PartialPaginatedListHelper.DisplayTagParameters displayTagParameters,
            final DynaValidatorForm form) {
        final String numeroProcesso = params.get("numprocesso");
        // Only a missing key returns null; an empty string is still searched.
        if (numeroProcesso == null) {
            return null;
        }

        // Uses a fixed page size of 20, ordered by the displaytag sort column.
        final Pageable<ServicoOnline> servicos = RepositoryFactory
                .getServicoOnlineRepository().getServicosOnlineByNumProcesso(
                        numeroProcesso, historico,
                        displayTagParameters.getOrderBy(), 20);

        return servicos;
    }
}
