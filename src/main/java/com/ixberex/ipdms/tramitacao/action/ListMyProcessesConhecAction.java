/*
 * Lists, ten per page, the SoConhecimento records that the repository returns for the logged-in
 * collaborator, and turns the repository's Pageable into the display tag's paginated list. The
 * sort order comes from the table header when the user picked a column, otherwise from the user's
 * stored direction preference.
 */
package com.ixberex.ipdms.tramitacao.action;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.comum.action.DisplayTagPartialListAction;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.SoConhecimento;
import com.ixberex.ipdms.integration.displaytag.PartialPaginatedListHelper;
import com.ixberex.ipdms.integration.hibernate.util.OrderBy;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.validator.DynaValidatorForm;
import org.displaytag.pagination.PaginatedList;

public class ListMyProcessesConhecAction extends DisplayTagPartialListAction {

    @Override
    @SuppressWarnings("rawtypes")
    protected PaginatedList getPaginatedList(PartialPaginatedListHelper.DisplayTagParameters displayTagParameters,
            Map params, HttpServletRequest request, DynaValidatorForm form) {

        ColaboradorInfo currentUser = IpdmsSessionContext.getLoggedColaboradorInfo();
        OrderBy orderBy = displayTagParameters.getOrderBy();
        // When no column was picked in the table, sort by dataEnvio in the direction the logged
        // user prefers; for example, a user whose isOrderAsc is false sees the latest dataEnvio
        // first.
        if (orderBy == null) {
            orderBy = getLoggedUser().isOrderAsc() ? OrderBy.asc("dataEnvio") : OrderBy.desc("dataEnvio");
        }

        // 10 is the page size handed to the repository.
        Pageable<SoConhecimento> pagibleListSoConhec = RepositoryFactory.getSoConhecimentoRepository().getBySemConhecimentoAndUser(
                currentUser, orderBy, 10);
        return PartialPaginatedListHelper.transformIntoPaginatedList(pagibleListSoConhec, displayTagParameters);
    }

    @Override
    @SuppressWarnings("rawtypes")
    protected void setUrlAnterior(Map params, HttpServletRequest request) {
    }

}
