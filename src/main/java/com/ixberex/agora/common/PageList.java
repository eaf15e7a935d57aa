package com.ixberex.agora.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One page of a paged search as the services hand it to other programs: the items of the page
 * asked for and how many pages the whole result has.
 */
public class PageList<T> implements Serializable {

	private static final long serialVersionUID = 2871264529135760913L;

	private int numberOfPages;

	private List<T> items;

	/**
	 * The items are copied, in their order, into a list of the page's own.
	 */
	public PageList(int numberOfPages, Collection<T> items) {
		this.numberOfPages = numberOfPages;
		// A null collection throws NullPointerException here.
		this.items = new ArrayList<T>(items);
	}

	public int getNumberOfPages() {
		return numberOfPages;
	}

	public List<T> getItems() {
		// The stored list itself is returned, so changes made through it alter this page.
		return items;
	}
}
