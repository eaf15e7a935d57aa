package com.ixberex.ipdms.integration.displaytag;

import java.util.List;

import org.displaytag.pagination.PaginatedList;
import org.displaytag.properties.SortOrderEnum;

/**
 * One page of a longer list, as displaytag draws it: the page's objects, its number (1-based),
 * the page size, the size of the whole list and its sort.
 */
public class PartialPaginatedList implements PaginatedList {

	/**
	 * Holds only the current page. The total comes from fullListSize, which is set separately and
	 * never derived from this list.
	 */
	protected List<?> list;
	private int pageNumber;
	private int objectsPerPage;
	private int fullListSize;
	private String sortCriterion;
	private SortOrderEnum sortOrderEnum;

	public List<?> getList() {
		return list;
	}

	public void setList(List<?> list) {
		this.list = list;
	}

	/**
	 * Nothing checks that the number is at least 1.
	 */
	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getObjectsPerPage() {
		return objectsPerPage;
	}

	public void setObjectsPerPage(int objectsPerPage) {
		this.objectsPerPage = objectsPerPage;
	}

	public int getFullListSize() {
		return fullListSize;
	}

	public void setFullListSize(int fullListSize) {
		this.fullListSize = fullListSize;
	}

	public String getSortCriterion() {
		return sortCriterion;
	}

	public void setSortCriterion(String sortCriterion) {
		this.sortCriterion = sortCriterion;
	}

	/**
	 * Returns what setSortOrderEnum stored, null until set; the getter's name follows
	 * PaginatedList.
	 */
	public SortOrderEnum getSortDirection() {
		return sortOrderEnum;
	}

	public void setSortOrderEnum(SortOrderEnum sortOrderEnum) {
		this.sortOrderEnum = sortOrderEnum;
	}

	/**
	 * The list is paged by the caller, not kept in a session, so there is no search id.
	 */
	public String getSearchId() {
		return null;
	}
}
