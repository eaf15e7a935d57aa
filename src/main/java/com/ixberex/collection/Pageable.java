package com.ixberex.collection;

import com.ixberex.ipdms.util.pagination.IPageableList;

/**
 * A list read one page at a time: the repositories' paged searches and the workflow worklists
 * return it. Pages are numbered from 0, size() is the size of the whole list.
 */
public interface Pageable<T> extends IPageableList<T> {
}
