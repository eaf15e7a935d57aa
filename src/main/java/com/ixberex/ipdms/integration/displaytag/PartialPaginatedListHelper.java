package com.ixberex.ipdms.integration.displaytag;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.integration.hibernate.util.OrderBy;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.displaytag.pagination.PaginatedList;
import org.displaytag.properties.SortOrderEnum;

/**
 * Builds PartialPaginatedList pages for displaytag from a Pageable or an already fetched page,
 * with sort order taken from DisplayTagParameters.
 */
public class PartialPaginatedListHelper {

	public static final int OBJECTS_PER_PAGE = 10;

	/**
	 * Transforma a página pedida de uma Pageable com o transformer dado e devolve-a como
	 * PaginatedList.
	 */
	public static PaginatedList transformIntoPaginatedList(Pageable<?> pageableList, Transformer transformer,
			int totalListSize, DisplayTagParameters displayTagParameters) {
		
		// Pages in DisplayTagParameters are 1-based while Pageable pages are 0-based, so page 1
		// reads index 0.
		List<?> list = pageableList.getPage(displayTagParameters.getPage() - 1);
		// Transforms the fetched page list in place, so the caller's page contents are replaced.
		CollectionUtils.transform(list, transformer);
		
		return transformIntoPaginatedList(list, totalListSize, displayTagParameters);
		
	}
	

	/**
	 * Transforma uma lista de modelo em PaginatedList, considerando o totalListSize da lista atual
	 * para calcular responder às restriçães de um DisplayTagParameters
	 * 
	 * @param pageableList
	 * @param displayTagParameters
	 * @return a paginated list containing the objects from one page of the list
	 */
	public static PaginatedList transformIntoPaginatedList(Pageable<?> pageableList,
			DisplayTagParameters displayTagParameters) {

		return transformIntoPaginatedList(pageableList.getPage(displayTagParameters.getPage() - 1),
				pageableList.size(), displayTagParameters);

	}

	/**
	 * Transforma uma coleçãoo de modelo em PaginatedList, considerando o totalListSize da lista atual
	 * para calcular responder às restriçães de um DisplayTagParameters.
	 * 
	 * @param list
	 * @param totalListSize
	 * @param displayTagParameters
	 * @return a paginated list containing the objects from one page of the list
	 */
	public static PaginatedList transformIntoPaginatedList(List<?> list, int totalListSize,
			DisplayTagParameters displayTagParameters) {

		PartialPaginatedList paginatedList = new PartialPaginatedList();
		paginatedList.setList(list);

		paginatedList.setObjectsPerPage(OBJECTS_PER_PAGE);
		paginatedList.setPageNumber(displayTagParameters.getPage());

		// Full size, not the page size, so displaytag can count pages; e.g. 35 items at 10 per
		// page gives 4 pages.
		paginatedList.setFullListSize(totalListSize);

		paginatedList.setSortCriterion(displayTagParameters.getSortProperty());

		// A null OrderBy counts as descending, because isOrderAsc is false when no order is given.
		if (displayTagParameters.isOrderAsc()) {
			paginatedList.setSortOrderEnum(SortOrderEnum.ASCENDING);
		} else {
			paginatedList.setSortOrderEnum(SortOrderEnum.DESCENDING);
		}

		return paginatedList;
	}

	/**
	 * Transforma uma Pageable em PaginatedList, com o sort property e page number definidos pela
	 * requisiçãoo. Difere do PartialPaginatedListHelper.transformIntoPaginatedList() usual - que
	 * utiliza uma lista de modelo - por utilizar uma coleçãoo de servicoonline.
	 * 
	 * @param pageableList
	 * @param displayTagParameters
	 * @param objectsPerPage
	 * @return a paginated list containing the objects from one page of the list
	 */
	public static PaginatedList transformIntoContentPaginatedList(Pageable<ServicoOnline> pageableList,
			DisplayTagParameters displayTagParameters, int objectsPerPage) {
		PartialPaginatedContentList paginatedList = new PartialPaginatedContentList();
		// Same 1-based to 0-based page shift; PartialPaginatedContentList converts each
		// ServicoOnline to ContentManager.
		paginatedList.setList(pageableList.getPage(displayTagParameters.getPage() - 1));

		paginatedList.setObjectsPerPage(objectsPerPage);
		paginatedList.setPageNumber(displayTagParameters.getPage());

		paginatedList.setFullListSize(pageableList.size());

		paginatedList.setSortCriterion(displayTagParameters.getSortProperty());

		if (displayTagParameters.isOrderAsc()) {
			paginatedList.setSortOrderEnum(SortOrderEnum.ASCENDING);
		} else {
			paginatedList.setSortOrderEnum(SortOrderEnum.DESCENDING);
		}

		return paginatedList;
	}

	/**
	 * Request-side paging and sorting values; page is 1-based and never below 1.
	 */
	public static class DisplayTagParameters {

		private String sortProperty;
		private OrderBy orderBy;
		private int page = 1;

		public DisplayTagParameters(String sortProperty, OrderBy orderBy, int page) {
			this.sortProperty = sortProperty;
			this.orderBy = orderBy;
			// Zero or negative pages fall back to page 1.
			if (page > 0) {
				this.page = page;
			}

		}

		public String getSortProperty() {
			return sortProperty;
		}

		public boolean isOrderAsc() {
			return this.orderBy != null && this.orderBy.isAsc();
		}

		public int getPage() {
			return page;
		}

		public OrderBy getOrderBy() {
			return orderBy;
		}

		@Override
		public String toString() {
			return ToStringBuilder.reflectionToString(this);
		}
	}
}
