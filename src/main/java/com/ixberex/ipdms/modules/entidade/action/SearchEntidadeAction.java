/*
 * Builds one page of entity search results for a display-tag table. The name, NIF, process type
 * and process number filters go to the entity repository, which returns a pageable result with
 * pages of 10. Only the requested page is wrapped: each entity is paired with the online services
 * that match the same process filters and its own name and NIF. The helper combines that page with
 * the full count. prepare caches the sorted process types in the session once.
 */
package com.ixberex.ipdms.modules.entidade.action;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.comum.action.DisplayTagPartialListAction;
import com.ixberex.ipdms.comum.wrapper.EntidadeWrapper;
import com.ixberex.ipdms.domain.ProcessoHelper;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.integration.displaytag.PartialPaginatedListHelper;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.validator.DynaValidatorForm;
import org.displaytag.pagination.PaginatedList;

/**
 * This action shall display the list of results for the search process.
 */
public class SearchEntidadeAction extends DisplayTagPartialListAction {

	private static final String SESSION_TIPOS_PROCESSO = "listTiposProcesso";

	@Override
	protected PaginatedList getPaginatedList(final PartialPaginatedListHelper.DisplayTagParameters displayTagParameters, final Map<String, String> params, final HttpServletRequest request, final DynaValidatorForm searchForm) {

		String nome = params.get("nomeEntidade");
		String nif = params.get("nif");
		String numeroProcesso = params.get("numeroProcesso");
		Integer tipoProcesso = null;

		String tipoProcessoStr = params.get("tipoProcesso");

		// isNumeric rejects signs and decimals, so "-3" or "2.5" leave tipoProcesso null and the
		// search is not filtered by type.
		if (StringUtils.isNotEmpty(tipoProcessoStr) && StringUtils.isNumeric(tipoProcessoStr)) {
			tipoProcesso = Integer.valueOf(tipoProcessoStr);
		}

		// The 10 is the page size. size() gives the total across all pages, and
		// transformIntoPaginatedList receives it alongside the single page.
		Pageable<Entidade> pagibleListEntidades = RepositoryFactory.getEntidadeRepository().getBySearch(nif, nome, tipoProcesso, numeroProcesso, displayTagParameters.getOrderBy(), 10);
		int fullListSize = pagibleListEntidades.size();

		// Display-tag pages count from 1, while getPage is indexed from 0; page 1 becomes index 0.
		int actualPage = displayTagParameters.getPage() - 1;
		List<Entidade> list = pagibleListEntidades.getPage(actualPage);

		List<EntidadeWrapper> wrapperList = new ArrayList<EntidadeWrapper>();
		for (Entidade entidade : list) {

			// One services query runs for each entity on the page, which makes at most 10 extra
			// queries per request.
			List<ServicoOnline> processos = RepositoryFactory.getServicoOnlineRepository().getAllServicosOnlineByCriteria(tipoProcesso, numeroProcesso, entidade.getNome(), entidade.getNif());
			wrapperList.add(EntidadeWrapper.toServicoOnlineEntidadeWrapper(entidade, processos));

		}

		return PartialPaginatedListHelper.transformIntoPaginatedList(wrapperList, fullListSize, displayTagParameters);
	}

	@Override
	protected void prepare(final HttpServletRequest request, final ActionForm form) {
		// The list is loaded only when the session lacks it, so it stays as first loaded for that
		// session. Collections.sort sorts the list returned by getAll in place, using Processo's
		// natural ordering.
		if (request.getSession().getAttribute(SESSION_TIPOS_PROCESSO) == null) {
			List<Processo> processos = RepositoryFactory.getProcessoRepository().getAll();
			Collections.sort(processos);

			request.getSession().setAttribute(SESSION_TIPOS_PROCESSO, ProcessoHelper.toListElementList(processos));
		}
	}

}
