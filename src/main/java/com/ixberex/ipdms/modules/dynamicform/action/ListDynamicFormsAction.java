/*
 * Supplies one page of dynamic form templates to a displaytag table. It filters by description and
 * by an optional creation-date range read from the search parameters. The repository search
 * returns a Pageable with ten templates per page. The page number from displaytag is converted
 * before the page is fetched, and the total count lets the table show its page links.
 */
package com.ixberex.ipdms.modules.dynamicform.action;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.comum.action.DisplayTagPartialListAction;
import com.ixberex.ipdms.integration.displaytag.PartialPaginatedListHelper;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.security.annotation.SecureModule;
import com.ixberex.ipdms.utils.DateUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.validator.DynaValidatorForm;
import org.displaytag.pagination.PaginatedList;

@SecureModule(moduleQName = "dynamicForms")
public class ListDynamicFormsAction extends DisplayTagPartialListAction {

	@Override
	protected PaginatedList getPaginatedList(PartialPaginatedListHelper.DisplayTagParameters displayTagParameters, Map<String, String> params, HttpServletRequest request,
			DynaValidatorForm form) {

		final String descricao = params.get("description");
		final String initDateStr = params.get("beginCreationDate");
		// A missing or empty date parameter leaves its bound null; it is only parsed when text is
		// present.
		Calendar initDate = null;
		if (StringUtils.isNotEmpty(initDateStr)) {
			initDate = DateUtils.getInstance().toCalendar(initDateStr);
		}
		final String endDateStr = params.get("endCreationDate");
		Calendar endDate = null;
		if (StringUtils.isNotEmpty(endDateStr)) {
			endDate = DateUtils.getInstance().toCalendar(endDateStr);
		}

		Pageable<DynamicFormTemplate> pageableList = RepositoryFactory.getDynamicFormTemplateRepository().search(descricao,
				initDate, endDate, displayTagParameters.getOrderBy(), 10);

		// Displaytag pages start at 1 and Pageable pages at 0, so page 1 becomes getPage(0) and
		// page 3 becomes getPage(2).
		final List<DynamicFormTemplate> partialList = pageableList.getPage(displayTagParameters.getPage() - 1);
		// The full result size, not the partial list's length, is passed so the table can work out
		// how many pages exist.
		return PartialPaginatedListHelper.transformIntoPaginatedList(partialList, pageableList.size(), displayTagParameters);
	}

}
