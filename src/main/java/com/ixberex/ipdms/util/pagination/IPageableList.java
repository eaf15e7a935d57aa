/*
 * A list that can also be read page by page by number, or whole.
 */
package com.ixberex.ipdms.util.pagination;

import java.util.List;

public interface IPageableList<T> extends List<T> {

	List<T> getPage(int number);
	
	int getNumberOfPages();
	
	List<T> getAll();
}
