/*
 * Checks that asSortedList returns the elements in natural order and leaves the source set's order
 * as it was.
 */
package com.ixberex.ipdms.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;

public class CollectionUtilsTest {

	@Test
	public void sortedListIsANewListInNaturalOrder() {
		Set<String> options = new LinkedHashSet<String>(Arrays.asList("b", "c", "a"));
		assertEquals(Arrays.asList("a", "b", "c"), CollectionUtils.asSortedList(options));
		// LinkedHashSet keeps insertion order, so seeing b, c, a afterwards shows the sort did not
		// work in place.
		assertEquals(Arrays.asList("b", "c", "a"), Arrays.asList(options.toArray()));
	}
}
