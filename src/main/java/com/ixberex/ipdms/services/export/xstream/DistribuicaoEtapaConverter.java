/*
 * Writes a DistribuicaoEtapa as just its id in the element text. Reading creates a new instance of
 * the required type that holds only that id.
 */
package com.ixberex.ipdms.services.export.xstream;

import com.ixberex.ipdms.domain.entity.DistribuicaoEtapa;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.apache.commons.lang.math.NumberUtils;

public class DistribuicaoEtapaConverter implements Converter {

	@Override
	public boolean canConvert(Class type) {
		return DistribuicaoEtapa.class.isAssignableFrom(type);
	}

	@Override
	public void marshal(Object object, HierarchicalStreamWriter writer, MarshallingContext context) {
		writer.setValue(String.valueOf(((DistribuicaoEtapa) object).getId()));
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		try {
			Class<?> type = context.getRequiredType();
			DistribuicaoEtapa newInstance = (DistribuicaoEtapa) type.newInstance();

			// NumberUtils.toInt yields 0 for empty or non-numeric text, so a missing id reads back
			// as 0 rather than failing.
			newInstance.setId(NumberUtils.toInt(reader.getValue()));

			return newInstance;
		} catch (Exception e) {
			// Instantiation failures are rethrown unchecked, wrapping the original cause.
			throw new RuntimeException(e);
		}
	}

}
