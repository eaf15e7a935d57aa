/*
 * Serves a popup list of dynamic form templates. It reads a description and an optional
 * creation-date range from the list parameters, searches the template repository with the table's
 * sort order, and wraps the resulting page for the display tag table. Before searching, it stores
 * in the HTTP session which popup window and which target fields the selection should fill, so
 * later paging requests reuse those settings.
 */
package com.ixberex.ipdms.modules.dynamicform.action;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.comum.action.DisplayTagPartialListDispatchAction;
import com.ixberex.ipdms.integration.displaytag.PartialPaginatedListHelper;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.entidade.formbean.PopupParams;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.DateUtils;

import java.util.Calendar;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.displaytag.pagination.PaginatedList;

public class ListDynamicFormsPopupAction extends DisplayTagPartialListDispatchAction {

	/**
	 * Session key written by loadIntoRequestPopupParams and read by getPopupParams. There is one
	 * value per session, so a newer popup opened with a window parameter replaces the older
	 * settings.
	 */
	private static final String SESSION_POPUPPARAMS = "ipdms_dynamicform_popupparams"; 
	
	@Override
	protected PaginatedList getPaginatedList(PartialPaginatedListHelper.DisplayTagParameters displayTagParameters, Map<String, String> params,
			HttpServletRequest request) {
		
		String descricao = params.get("description");
		String initDateStr = params.get("beginCreationDate");
		Calendar initDate = null;
		// A missing or empty date string leaves the bound null rather than being parsed.
		if (StringUtils.isNotEmpty(initDateStr)){
			initDate = DateUtils.getInstance().toCalendar(initDateStr );
		}
		String endDateStr = params.get("endCreationDate");
		Calendar endDate = null;
		if (StringUtils.isNotEmpty(endDateStr)){
			endDate = DateUtils.getInstance().toCalendar(endDateStr );
		}
		
		// Runs on every list request. Paging and sorting requests that lack the window parameter
		// keep the settings stored by the first request.
		this.loadIntoRequestPopupParams(request);
		Pageable<DynamicFormTemplate> search = RepositoryFactory.getDynamicFormTemplateRepository().search(descricao,initDate,endDate,displayTagParameters.getOrderBy(), 10 );
        
		return PartialPaginatedListHelper.transformIntoPaginatedList(search, displayTagParameters);
	}
	
	@Override
	protected boolean isPopup() {
		return true;
	}
	
	private PopupParams loadIntoRequestPopupParams(HttpServletRequest request){
		if (StringUtils.isNotEmpty(request.getParameter("window"))){
			request.getSession().setAttribute(SESSION_POPUPPARAMS, getPopupParamsFromRequest(request));
		}
		return getPopupParams(request);
	}
	
	private PopupParams getPopupParams(HttpServletRequest request){
		return (PopupParams)request.getSession().getAttribute(SESSION_POPUPPARAMS);
	}
	
	protected PopupParams getPopupParamsFromRequest(HttpServletRequest request){
		PopupParams params = new PopupParams();
		params.setWindowName(request.getParameter("window"));
		params.addParam("dynamicFormId",request);
		params.addParam("dynamicFormDesc",request);
		params.addParam("dynamicFormDescSpan",request);
		return params;
	}

}
