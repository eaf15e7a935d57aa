/*
 * Holds a single entry that maps a root name to a list, so the list is emitted under that key.
 */
package com.ixberex.ipdms.mobile.rest.resources.jacksonparserutils;

import java.util.HashMap;
import java.util.List;

public class ListWrapperWithMap extends HashMap<String, List<?>> {

	private static final long serialVersionUID = 1L;

	public ListWrapperWithMap(String rootName, List<?> value) {
		put(rootName, value);
	}
		
}
