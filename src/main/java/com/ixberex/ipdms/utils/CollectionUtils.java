package com.ixberex.ipdms.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Collection helpers that commons-collections lacks.
 */
public class CollectionUtils {

	/**
	 * A new list with the elements in their natural order; the collection is left as it is.
	 */
	public static <T extends Comparable<? super T>> List<T> asSortedList(Collection<T> collection) {
		// Copying first leaves the caller's collection unsorted; a null collection throws here.
		List<T> list = new ArrayList<T>(collection);
		Collections.sort(list);
		return list;
	}

	/**
	 * Only static helpers, so no instances.
	 */
	private CollectionUtils() {
	}
}
