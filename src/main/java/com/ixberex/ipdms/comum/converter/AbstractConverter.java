/*
 * Converts a string id into an entity for commons-beanutils. Blank input gives null; otherwise the
 * parsed number (for example "42" becomes 42) goes to get.
 */
package com.ixberex.ipdms.comum.converter;

import org.apache.commons.beanutils.Converter;
import org.apache.commons.lang.StringUtils;

public abstract class AbstractConverter <T> implements Converter {
	
	@SuppressWarnings("unchecked")
	public T convert(Class clazz, Object obj) {
		String id = (String)obj;
		if (StringUtils.isBlank(id)) {
			return null;
		}

		return get(new Integer(id));
	}
	
	abstract protected T get(int id); 

}
