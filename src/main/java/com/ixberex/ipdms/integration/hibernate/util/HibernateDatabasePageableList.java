package com.ixberex.ipdms.integration.hibernate.util;

import com.ixberex.collection.Pageable;

import java.util.AbstractList;
import java.util.List;

import org.hibernate.Criteria;

/**
 * A read-only list over the results of a Criteria query, read from the database one page at a
 * time. The select criteria gives the rows of a page; the count criteria, a row-count projection
 * over the same restrictions, gives the size of the whole list. Pages are numbered from 0.
 */
public class HibernateDatabasePageableList<T> extends AbstractList<T> implements Pageable<T> {

	private final Criteria select;

	private final Criteria count;

	private final int pageSize;

	/** The row count, read once on first use. */
	private Integer size;

	/** The page that get(int) read last, and its number. */
	private List<T> loadedPage;

	private int loadedPageNumber = -1;

	public HibernateDatabasePageableList(Criteria select, Criteria count, int pageSize) {
		this.select = select;
		this.count = count;
		this.pageSize = pageSize;
	}

	/**
	 * A page past the end is empty; the last page may be short.
	 */
	@SuppressWarnings("unchecked")
	public List<T> getPage(int number) {
		select.setFirstResult(number * pageSize);
		select.setMaxResults(pageSize);
		return select.list();
	}

	public int getNumberOfPages() {
		// Rounds up: 25 rows at 10 per page give 3 pages, and 0 rows give 0.
		return (size() + pageSize - 1) / pageSize;
	}

	@SuppressWarnings("unchecked")
	public List<T> getAll() {
		select.setFirstResult(0);
		// getPage and getAll change the limits on the shared select criteria, so each sets both
		// before listing.
		select.setMaxResults(Integer.MAX_VALUE);
		return select.list();
	}

	@Override
	public T get(int index) {
		if (index < 0 || index >= size()) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size());
		}
		int page = index / pageSize;
		// Only one page is kept, so reading back and forth across a page boundary queries again
		// each time.
		if (page != loadedPageNumber) {
			loadedPage = getPage(page);
			loadedPageNumber = page;
		}
		// Index 23 with a page size of 10 is item 3 of page 2.
		return loadedPage.get(index % pageSize);
	}

	@Override
	public int size() {
		if (size == null) {
			size = ((Number) count.uniqueResult()).intValue();
		}
		return size;
	}
}
