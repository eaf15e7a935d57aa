/*
 * Writes a VersionableEntity.Id as its toString text and parses that text back into a new Id of
 * the required type, keeping only numeroConteudo and versaoConteudo.
 */
package com.ixberex.ipdms.services.export.xstream;

import com.ixberex.ipdms.domain.entity.VersionableEntity;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.apache.commons.lang.math.NumberUtils;

public class VersionsableEntityIdConverter implements Converter {

	@SuppressWarnings("unchecked")
	public boolean canConvert(Class clazz) {
		return VersionableEntity.Id.class.isAssignableFrom(clazz);
	}

	public void marshal(Object object, HierarchicalStreamWriter writer, MarshallingContext context) {
		writer.setValue(((VersionableEntity.Id) object).toString());
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		try {
			// Unlike the relation converter, this one does not map an empty value to null. "" has
			// no colon, so reading part 1 throws, and the error surfaces as a RuntimeException.
			String value = reader.getValue();

			Class<?> type = context.getRequiredType();

			VersionableEntity.Id id = (VersionableEntity.Id) type.newInstance();

			// For "7:2" the parts parse to 7 and 2; a part that is not a number becomes 0.
			id.setNumeroConteudo(NumberUtils.toInt(value.split(":")[0]));
			id.setVersaoConteudo(NumberUtils.toInt(value.split(":")[1]));

			return id;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
