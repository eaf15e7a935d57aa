package com.ixberex.ipdms.comum.action.search;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.comum.action.DisplayTagPartialListAction;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.integration.displaytag.PartialPaginatedListHelper;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;
import org.displaytag.pagination.PaginatedList;

/**
 * Abstract base action para listagens de processos pendentes, suspensos e aguardar.
 *  
 * @see DisplayTagPartialListAction
 */
public abstract class PaginatedListProcessosBaseAction extends DisplayTagPartialListAction {
	
	private static final Log log = LogFactory.getLog(PaginatedListProcessosBaseAction.class);	
	
	/**
	 * Page size for the displayed list of every subclass.
	 */
	protected static final int LIST_PAGE_SIZE = 20;

	/**
	 * flag dos historicos para o pedido em curso (por thread)
	 */
	private final ThreadLocal<Boolean> historicoPedido = new ThreadLocal<Boolean>();

	/**
	 * One action instance serves every request, so the hist flag is kept per thread. It is
	 * overwritten at the start of each call, so getFoward and addAdditionalParametersToQueryString
	 * must run after this in the same thread.
	 */
	@Override
	protected PaginatedList getPaginatedList(PartialPaginatedListHelper.DisplayTagParameters displayTagParameters, Map<String, String> params, HttpServletRequest request, DynaValidatorForm form) {

		boolean historico = false;
		if (form.get("hist") != null) {
			historico = (Boolean) form.get("hist");
			log.debug("Historico: " + historico);
		}
		historicoPedido.set(historico);
		
		Pageable<ServicoOnline> pageableList = getServicosOnline(request, params, historico, displayTagParameters, form);

		// A null or empty page from the subclass becomes a null list.
		if (pageableList == null || pageableList.isEmpty()) {
			return null;
		}

		return PartialPaginatedListHelper.transformIntoContentPaginatedList(pageableList, displayTagParameters, LIST_PAGE_SIZE);
	}
	
	/**
	 * Template method para obter serviços online de acordo com o tipo de pendentes.
	 * @param request
	 * @param params informação adicional para a procura
	 * @param historico
	 * @param displayTagParameters
	 * @param form 
	 * @return
	 */
	protected abstract Pageable<ServicoOnline> getServicosOnline(HttpServletRequest request, Map<String, String> params, boolean historico, PartialPaginatedListHelper.DisplayTagParameters displayTagParameters, DynaValidatorForm form);
	
	/**
	 * Devolve o forward resultante da operação.
	 * 
	 * @param mapping
	 * @return
	 */
	@Override
	protected ActionForward getFoward(ActionMapping mapping) {
		// Historic listings go to "sucesso-historico", all others to "sucesso".
		String fowardName = Boolean.TRUE.equals(historicoPedido.get()) ? "sucesso-historico" : "sucesso";
		return mapping.findForward(fowardName);
	}	

	/**
	 * Adiciona os restantes parâmetros que estão a vir no formulário de procura. 
	 *  
	 * @param queryString
	 */
	@Override
	protected void addAdditionalParametersToQueryString(StringBuilder queryString) {
		// Page links carry the flag, so moving between pages stays in the historic listing.
		if (Boolean.TRUE.equals(historicoPedido.get())) {
			queryString.append("&hist=true");
		}
	}		

}
