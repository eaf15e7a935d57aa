/*
 * Pagination change a filler applies to the template just before saving.
 */
package com.ixberex.ipdms.comum.document.filler;

public enum PaginationStrategy {

	ADD_PAGINATION,
	REMOVE_PAGINATION;
	
}
