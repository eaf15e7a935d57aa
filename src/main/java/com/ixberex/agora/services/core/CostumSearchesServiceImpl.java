/*
 * Runs a paged search of ServicoOnline records filtered by process number, assignee, entity NIF,
 * subject, state and dynamic form field conditions, and returns one page as DPOs with the total
 * page count. Each condition DPO is first copied field by field into a domain
 * DynamicFormFieldCondition, then the repository builds a Pageable, and the requested page of that
 * Pageable is translated.
 */
package com.ixberex.agora.services.core;

import com.ixberex.agora.common.PageList;
import com.ixberex.agora.dynamicform.searches.DynamicFormFieldConditionDPO;
import com.ixberex.agora.searches.DynamicFormFieldCondition;
import com.ixberex.agora.services.translate.ServicoOnlineDPOTranslator;
import com.ixberex.agora.servicoonline.ServicoOnlineDPO;
import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.persistence.repository.IServicoOnlineRepository;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class CostumSearchesServiceImpl implements CostumSearchesService {
	
	@Autowired
	private IServicoOnlineRepository servicoOnlineRepository;
	
	@Autowired
	private ServicoOnlineDPOTranslator dpoTranslator;
	

	@Override
	public PageList<ServicoOnlineDPO> doSearch(String numeroProcesso, String assignee, String nifEntidade, String assunto, 
			String estado, List<DynamicFormFieldConditionDPO> dynamicFieldConditionsDPO, String orderBy, int page, int pageSize) {
		
		// The loop dereferences the list, so callers pass an empty list rather than null when
		// there are no dynamic field conditions; an empty list adds no conditions to the search.
		List<DynamicFormFieldCondition> dynamicFieldConditions = new ArrayList<DynamicFormFieldCondition>();
		
		for (DynamicFormFieldConditionDPO dynamicFieldConditionDPO : dynamicFieldConditionsDPO) {
			dynamicFieldConditions.add( new DynamicFormFieldCondition(dynamicFieldConditionDPO.getDynamicFormID(),
					dynamicFieldConditionDPO.getDynamicFieldId(), dynamicFieldConditionDPO.getCampareOperator(),
					dynamicFieldConditionDPO.getCompareToValue(), dynamicFieldConditionDPO.getLogicalOperator()));
		}				
		
		// The repository splits the matches into pages of pageSize, so with 45 matches and
		// pageSize 20 it reports 3 pages.
		Pageable<ServicoOnline> servicoOnlinePageable = servicoOnlineRepository
				.doCostumSearch(numeroProcesso, assignee, nifEntidade, assunto, estado, dynamicFieldConditions, null, pageSize);
		List<ServicoOnline> servicoOnlines = servicoOnlinePageable.getPage(page);
		
		// The page count and the page contents both come from the same Pageable, so they describe
		// the same result set.
		return new PageList<ServicoOnlineDPO>(servicoOnlinePageable.getNumberOfPages(), 
				(List<ServicoOnlineDPO>) dpoTranslator.toDTO(servicoOnlines, new ArrayList<ServicoOnlineDPO>()));
	}

}
