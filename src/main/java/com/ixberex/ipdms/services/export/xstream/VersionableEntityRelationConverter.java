/*
 * Lets XStream write a reference to any VersionableEntity as its id text, and read it back into a
 * new instance of the required type that holds only numeroConteudo and versaoConteudo. An empty
 * value is read back as null.
 */
package com.ixberex.ipdms.services.export.xstream;

import com.ixberex.ipdms.domain.entity.VersionableEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class VersionableEntityRelationConverter implements Converter {

	@SuppressWarnings("unchecked")
	public boolean canConvert(Class clazz) {
		return VersionableEntity.class.isAssignableFrom(clazz);
	}

	public void marshal(Object object, HierarchicalStreamWriter writer, MarshallingContext context) {
		writer.setValue(((VersionableEntity) object).getId().toString());
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		try {
			String value = reader.getValue();
			// an empty relation in the xml maps to null
			if (StringUtils.isEmpty(value)) {
				return null;
			}
			Class<?> type = context.getRequiredType();

			VersionableEntity c = (VersionableEntity) type.newInstance();

			// The value is split on ":", so "12:3" yields numeroConteudo 12 and versaoConteudo 3.
			// A non-numeric part becomes 0, and text without a colon makes index 1 throw, which is
			// wrapped below.
			c.getId().setNumeroConteudo(NumberUtils.toInt(value.split(":")[0]));
			c.getId().setVersaoConteudo(NumberUtils.toInt(value.split(":")[1]));

			return c;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
