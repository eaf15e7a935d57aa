/*
 * Writes the composite key of a ModOrganicaFuncao as three children: Modulo, Organica and Funcao
 * ids. Reading consumes them positionally. It rebuilds stub Modulo, Organica and Funcao objects
 * with only their ids, then joins them through an OrganicaFuncao into the key.
 */
package com.ixberex.ipdms.services.export.xstream;

import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.ModOrganicaFuncao;
import com.ixberex.ipdms.domain.entity.Modulo;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.OrganicaFuncao;
import com.ixberex.ipdms.integration.xstream.XStreamHelper;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.apache.commons.lang.math.NumberUtils;

public class ModuloOrganicaFuncaoConverter implements Converter {

	public boolean canConvert(Class type) {
		// Exact class match: subclasses are left to other converters.
		return ModOrganicaFuncao.class.equals(type);
	}

	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		ModOrganicaFuncao.Id id = ((ModOrganicaFuncao) source).getId();

		XStreamHelper.writeToStream(writer, "Modulo", id.getModulo().getId());

		XStreamHelper.writeToStream(writer, "Organica", id.getOrganicaFuncao().getOrganica().getId());

		XStreamHelper.writeToStream(writer, "Funcao", id.getOrganicaFuncao().getFuncao().getId());
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		Modulo m = new Modulo();
		// Each of the three reads takes the next child in order, and non-numeric text becomes 0
		// through NumberUtils.
		m.setId(NumberUtils.toLong(XStreamHelper.readFromStream(reader)));

		Organica o = new Organica();
		o.setId(NumberUtils.toLong(XStreamHelper.readFromStream(reader)));

		Funcao f = new Funcao();
		f.setId(NumberUtils.toLong(XStreamHelper.readFromStream(reader)));

		// The OrganicaFuncao key reuses the ids just set on the stubs, and the stubs are attached
		// too, keeping key and references consistent.
		OrganicaFuncao of = new OrganicaFuncao(new OrganicaFuncao.Id(o.getId(), f.getId()));
		of.setOrganica(o);
		of.setFuncao(f);

		ModOrganicaFuncao eof = new ModOrganicaFuncao();
		eof.setId(new ModOrganicaFuncao.Id(m, of));

		return eof;
	}

}
