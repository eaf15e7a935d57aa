/*
 * Writes an OrganicaFuncao as two children, Organica and Funcao ids, and reads them back in that
 * order. Unmarshal builds only the Id, so the returned entity has no Organica or Funcao objects
 * attached; this differs from the stubs built in EtapaOrganicaFuncaoConverter.
 */
package com.ixberex.ipdms.services.export.xstream;

import com.ixberex.ipdms.domain.entity.OrganicaFuncao;
import com.ixberex.ipdms.integration.xstream.XStreamHelper;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.apache.commons.lang.math.NumberUtils;

public class OrganicaFuncaoConverter implements Converter {

	public boolean canConvert(Class type) {
		// Assignability check, so subclasses of OrganicaFuncao are converted here too.
		return OrganicaFuncao.class.isAssignableFrom(type);
	}

	public void marshal(Object source, HierarchicalStreamWriter writer,
			MarshallingContext context) {
		OrganicaFuncao.Id id = ((OrganicaFuncao) source).getId();

		XStreamHelper.writeToStream(writer, "Organica", id.getIdOrganica());

		XStreamHelper.writeToStream(writer, "Funcao", id.getIdFuncao());
	}

	public Object unmarshal(HierarchicalStreamReader reader,
			UnmarshallingContext context) {
		OrganicaFuncao.Id id = new OrganicaFuncao.Id();

		String organicaId = XStreamHelper.readFromStream(reader);
		// NumberUtils.toLong gives 0 for missing or non-numeric text; the same holds for the
		// Funcao id below.
		id.setIdOrganica(NumberUtils.toLong(organicaId));

		String funcaoId = XStreamHelper.readFromStream(reader);
		id.setIdFuncao(NumberUtils.toLong(funcaoId));

		return new OrganicaFuncao(id);
	}
}
