/*
 * Produces the paged main list of entities, filtered by the nomeEntidade and nif parameters and
 * ordered as the display table requests, using the entity repository obtained from Spring when
 * beans are initialised.
 */
package com.ixberex.ipdms.modules.entidade.action;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.comum.action.DisplayTagPartialListAction;
import com.ixberex.ipdms.integration.displaytag.PartialPaginatedListHelper;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.modules.entidade.persistence.IEntidadeRepository;
import com.ixberex.ipdms.security.annotation.SecureModule;
import com.ixberex.ipdms.utils.InteropRoleHelper;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.validator.DynaValidatorForm;
import org.displaytag.pagination.PaginatedList;

@SecureModule(moduleQName = "entidades")
public class ListEntidadesAction extends DisplayTagPartialListAction {

    // Spring
    private IEntidadeRepository repository;
    /**
     * Bean name under which the repository is looked up.
     */
    private static final String SPRING_BEANNAME = "entidadeRepository";

    @Override
    protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
        // The parent's beans are set up before the repository is fetched.
        super.initializeSpringBeans(beanHelper);

        this.repository = (IEntidadeRepository) beanHelper.getBeanByName(SPRING_BEANNAME);
    }

    @Override
    protected PaginatedList getPaginatedList(PartialPaginatedListHelper.DisplayTagParameters displayTagParameters, Map<String, String> params, HttpServletRequest request, DynaValidatorForm form) {
        // Publishes interop role data before the query, as the edit screen does.
        InteropRoleHelper.setValueInRequest(request);
        // Filters come from the parameter map, where the name is under nomeEntidade, not nome as
        // in the popup.
        final String nome = params.get("nomeEntidade");
        final String nif = params.get("nif");

        final Pageable<Entidade> pagibleListEntidades = repository.getAll(nif, nome, displayTagParameters.getOrderBy(), 10);
        // Converts the repository's page into the display table's paginated list using the same
        // sort and paging parameters.
        return PartialPaginatedListHelper.transformIntoPaginatedList(pagibleListEntidades, displayTagParameters);
    }
}
