/*
 * Returns one page of collaborators matched by the name request parameter, as a displaytag partial
 * list with 10 entries per page. The popup flag and the darConhecimento and sign parameters are
 * copied into request attributes for the view.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.integration.displaytag.PartialPaginatedListHelper;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.RequestUtils;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.validator.DynaValidatorForm;
import org.displaytag.pagination.PaginatedList;

public class ListColaboradoresAction extends
		DisplayTagPartialListAction {

	@Override
	protected PaginatedList getPaginatedList(
			PartialPaginatedListHelper.DisplayTagParameters displayTagParameters,
			Map<String, String> params, HttpServletRequest request,
			DynaValidatorForm form) {
		String name = request.getParameter("name");
		String popup = request.getParameter("isPopup");
		// Boolean.valueOf yields false for a missing value or anything other than "true" in any
		// letter case.
		request.setAttribute("isPopup", Boolean.valueOf(popup));
		
		RequestUtils.persistParameterInRequestAttribute(request, "darConhecimento");
		RequestUtils.persistParameterInRequestAttribute(request, "sign");
		
		
		Pageable<ColaboradorInfo> pageableList = RepositoryFactory.getColaboradorRepository().getByName(name, displayTagParameters.getOrderBy(), 10);
		// displaytag counts pages from 1 while getPage is zero-based, so page 3 reads index 2; the
		// total size passed on lets the helper render the page links.
		List<ColaboradorInfo> colaboradores = pageableList.getPage(displayTagParameters.getPage() - 1);
		return PartialPaginatedListHelper.transformIntoPaginatedList(
				colaboradores, pageableList.size(),
				displayTagParameters);
		
	}

	

}
