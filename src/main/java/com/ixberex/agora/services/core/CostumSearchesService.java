/*
 * Declares one paged search over ServicoOnlineDPO records, filtered by the tipoPesquisa,
 * queryNumber, queryIniciador, queryServico and queryOrganica strings plus dynamic-form field
 * conditions, and sorted by orderBy.
 */
package com.ixberex.agora.services.core;

import com.ixberex.agora.common.PageList;
import com.ixberex.agora.dynamicform.searches.DynamicFormFieldConditionDPO;
import com.ixberex.agora.servicoonline.ServicoOnlineDPO;

import java.util.List;

public interface CostumSearchesService {
	PageList<ServicoOnlineDPO> doSearch(String tipoPesquisa, String queryNumber, String queryIniciador, String queryServico,
		String queryOrganica, List<DynamicFormFieldConditionDPO> queryConditions, String orderBy,
		int pageNumber, int pageSize);
}
