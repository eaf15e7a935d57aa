/*
 * Converts a Conteudo.Id to a single element text and back. Reading expects "numero:versao", for
 * example "7:2" gives numero 7 and versao 2.
 */
package com.ixberex.ipdms.services.export.xstream;

import com.ixberex.kcms.data.conteudo.Conteudo;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.apache.commons.lang.math.NumberUtils;

public class ConteudoIDConverter implements Converter {

	@Override
	public boolean canConvert(Class clazz) {
		return Conteudo.Id.class.isAssignableFrom(clazz);
	}

	@Override
	public void marshal(Object object, HierarchicalStreamWriter writer, MarshallingContext context) {
		writer.setValue(((Conteudo.Id) object).toString());
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		try {
			String value = reader.getValue();
			Class<?> type = context.getRequiredType();
			// The concrete required type is instantiated through its no-arg constructor, so a
			// subclass of Conteudo.Id comes back as that subclass.
			Conteudo.Id id = (Conteudo.Id) type.newInstance();

			id.setNumeroConteudo(NumberUtils.toInt(value.split(":")[0]));
			id.setVersaoConteudo(NumberUtils.toInt(value.split(":")[1]));

			return id;
		} catch (Exception e) {
			// Any failure, such as text without a colon or a type lacking an accessible no-arg
			// constructor, surfaces as an unchecked exception.
			throw new RuntimeException(e);
		}
	}

}
