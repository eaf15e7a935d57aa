/*
 * Supplies one page of online-service records for a displaytag table in the process-instance
 * management module, filtered by the process number sent in the request parameters.
 */
package com.ixberex.ipdms.modules.processinstance.action;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.comum.action.DisplayTagPartialListAction;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.integration.displaytag.PartialPaginatedListHelper;
import com.ixberex.ipdms.persistence.repository.IServicoOnlineRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.security.annotation.SecureModule;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.MapUtils;
import org.apache.struts.validator.DynaValidatorForm;
import org.displaytag.pagination.PaginatedList;

@SecureModule(moduleQName = "ProcessInstanceManagement")
public class ListProcessInstancesAction extends DisplayTagPartialListAction {

    @Override
    protected PaginatedList getPaginatedList(
            PartialPaginatedListHelper.DisplayTagParameters displayTagParameters,
            Map<String, String> params, HttpServletRequest request,
            DynaValidatorForm form) {

        // Stays empty when no parameters arrive; MapUtils.getString yields null when the map lacks
        // the numProcesso key.
        String numProcesso = "";
        if (params != null && !params.isEmpty()) {
            numProcesso = MapUtils.getString(params, "numProcesso");
        }

        IServicoOnlineRepository repository = RepositoryFactory
                .getServicoOnlineRepository();
        // Fixed page size of 10, ordered by the column that displaytag requests.
        Pageable<ServicoOnline> pageableList = repository
                .getServicosOnlineByNumProcesso(numProcesso,
                        displayTagParameters.getOrderBy(), 10);
        // displaytag pages start at 1 and the pageable at 0, so page 3 fetches index 2.
        List<ServicoOnline> currentPage = pageableList
                .getPage(displayTagParameters.getPage() - 1);

        // The full result count lets the pager draw links for every page while only the current
        // page's rows are passed.
        return PartialPaginatedListHelper.transformIntoPaginatedList(
                currentPage, pageableList.size(), displayTagParameters);

    }
}
