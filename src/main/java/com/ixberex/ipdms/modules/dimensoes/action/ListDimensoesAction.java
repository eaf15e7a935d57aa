/*
 * Supplies the paginated list of dimensions for a display-tag table, filtered by the "designacao"
 * and "descricao" parameters and ordered by the column the table requests. The interop role value
 * is put in the request as well.
 */
package com.ixberex.ipdms.modules.dimensoes.action;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.comum.action.DisplayTagPartialListAction;
import com.ixberex.ipdms.integration.displaytag.PartialPaginatedListHelper;
import com.ixberex.ipdms.modules.dimensoes.domain.Dimensao;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.security.annotation.SecureModule;
import com.ixberex.ipdms.utils.InteropRoleHelper;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.validator.DynaValidatorForm;
import org.displaytag.pagination.PaginatedList;

@SecureModule(moduleQName = "dimensoes")
public class ListDimensoesAction extends DisplayTagPartialListAction
{
    @Override
    protected PaginatedList getPaginatedList(PartialPaginatedListHelper.DisplayTagParameters displayTagParameters, Map<String, String> params, HttpServletRequest request, DynaValidatorForm form)
    {
        InteropRoleHelper.setValueInRequest(request);

        String designacao = params.get("designacao");
        String descricao = params.get("descricao");

        // The repository is asked for pages of 10 rows. The Pageable result is then turned into a
        // display-tag PaginatedList using the same table parameters.
        Pageable<Dimensao> pagibleList = RepositoryFactory.getDimensaoRepository().getAll(designacao, descricao, displayTagParameters.getOrderBy(), 10);

        return PartialPaginatedListHelper.transformIntoPaginatedList(pagibleList, displayTagParameters);
    }
}
