/*
 * Writes a Conteudo only as a reference, the text of its Id. Reading creates an empty instance of
 * the required type that carries just the numero and versao parsed from "numero:versao". All other
 * fields keep their defaults.
 */
package com.ixberex.ipdms.services.export.xstream;

import com.ixberex.kcms.data.conteudo.Conteudo;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class ConteudoRelationObjectXmlConverter implements Converter {

	@Override
	public boolean canConvert(Class clazz) {
		return Conteudo.class.isAssignableFrom(clazz);
	}

	@Override
	public void marshal(Object object, HierarchicalStreamWriter writer, MarshallingContext context) {
		writer.setValue(((Conteudo) object).getId().toString());
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		try {
			String value = reader.getValue();

			// Empty or missing text means no reference, so null is returned before any instance is
			// created.
			if(StringUtils.isEmpty(value))
				return null;

			Class<?> type = context.getRequiredType();
			// The new instance must already hold a non-null Id object, because the two setters
			// below fill it in place.
			Conteudo c = (Conteudo) type.newInstance();
			c.getId().setNumeroConteudo(NumberUtils.toInt(value.split(":")[0]));
			c.getId().setVersaoConteudo(NumberUtils.toInt(value.split(":")[1]));

			return c;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
