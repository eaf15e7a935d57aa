package com.ixberex.ipdms.integration.displaytag;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.displaytag.pagination.PaginatedList;
import org.displaytag.properties.SortOrderEnum;
import org.junit.Test;

import com.ixberex.ipdms.integration.displaytag.PartialPaginatedListHelper.DisplayTagParameters;
import com.ixberex.ipdms.integration.hibernate.util.OrderBy;

/**
 * One page of a longer list handed to displaytag: its objects, the page asked for (from 1), ten
 * rows a page, the size of the whole list and the sort asked for.
 */
public class PartialPaginatedListHelperTest {

	@Test
	public void aPageCarriesTheWholeListsSizeAndTheSortAskedFor() {
		// The list passed in is the page already cut. 12 is the whole list's size, so page 2 at
		// ten rows a page holds the last two.
		PaginatedList page = PartialPaginatedListHelper.transformIntoPaginatedList(Arrays.asList("k", "l"), 12,
				new DisplayTagParameters("titulo", OrderBy.asc("titulo"), 2));

		assertEquals(Arrays.asList("k", "l"), page.getList());
		assertEquals(2, page.getPageNumber());
		assertEquals(10, page.getObjectsPerPage());
		assertEquals(12, page.getFullListSize());
		assertEquals("titulo", page.getSortCriterion());
		assertEquals(SortOrderEnum.ASCENDING, page.getSortDirection());
	}

	@Test
	public void noPageMeansTheFirstAndNoOrderMeansDescending() {
		// Page 0 stands for no page asked for and becomes 1. A null OrderBy gives descending, not
		// ascending.
		PaginatedList page = PartialPaginatedListHelper.transformIntoPaginatedList(Arrays.asList("a"), 1,
				new DisplayTagParameters(null, null, 0));

		assertEquals(1, page.getPageNumber());
		assertEquals(SortOrderEnum.DESCENDING, page.getSortDirection());
	}
}
