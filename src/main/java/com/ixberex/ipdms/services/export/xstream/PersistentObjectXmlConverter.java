/*
 * Lets XStream write any SimplePersistentObject as only its id text and read that text back into a
 * new instance of the required type that holds just the id; no other field is written or restored.
 */
package com.ixberex.ipdms.services.export.xstream;

import com.ixberex.ipdms.persistence.SimplePersistentObject;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.apache.commons.lang.math.NumberUtils;

public class PersistentObjectXmlConverter implements Converter {

	@SuppressWarnings("unchecked")
	public boolean canConvert(Class clazz) {
		return SimplePersistentObject.class.isAssignableFrom(clazz);
	}

	public void marshal(Object object, HierarchicalStreamWriter writer, MarshallingContext context) {
		writer.setValue(String.valueOf(((SimplePersistentObject) object).getId()));
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		try {
			Class<?> type = context.getRequiredType();
			// The required type needs an accessible no-argument constructor; any failure here or
			// on the next line is rethrown as an unchecked RuntimeException.
			SimplePersistentObject newInstance = (SimplePersistentObject) type.newInstance();
			// NumberUtils.toLong turns text that is not a number into 0 rather than an error, so
			// "42" gives id 42 but "" gives 0.
			newInstance.setId(NumberUtils.toLong(reader.getValue()));
			return newInstance;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
