/*
 * Same single-entry root-name map, but generic in the element type T so that subclasses can fix
 * the list's type.
 */
package com.ixberex.ipdms.mobile.rest.resources.jacksonparserutils;

import java.util.HashMap;
import java.util.List;

public class PolymorphicListWrapperWithMap<T> extends HashMap<String, List<T>> {

	private static final long serialVersionUID = 1L;

	public PolymorphicListWrapperWithMap(String rootName, List<T> value) {
		put(rootName, value);
	}
		
}
