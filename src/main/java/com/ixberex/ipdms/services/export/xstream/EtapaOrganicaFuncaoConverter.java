/*
 * Writes the composite key of an EtapaOrganicaFuncao as three children: Etapa as its id text,
 * Organica and Funcao. Reading consumes them in that order. It rebuilds stub Etapa, Organica and
 * Funcao objects that carry only their ids, then wires them into an OrganicaFuncao and the final
 * Id.
 */
package com.ixberex.ipdms.services.export.xstream;

import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.EtapaOrganicaFuncao;
import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.OrganicaFuncao;
import com.ixberex.ipdms.integration.xstream.XStreamHelper;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.apache.commons.lang.math.NumberUtils;

public class EtapaOrganicaFuncaoConverter implements Converter {

	public boolean canConvert(Class type) {
		// Exact class match, so subclasses of EtapaOrganicaFuncao are not handled by this
		// converter.
		return EtapaOrganicaFuncao.class.equals(type);
	}

	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		EtapaOrganicaFuncao.Id id = ((EtapaOrganicaFuncao) source).getId();

		// The Etapa id goes out through toString, and unmarshal expects that text to be
		// "numero:versao".
		XStreamHelper.writeToStream(writer, "Etapa", id.getEtapa().getId().toString());

		XStreamHelper.writeToStream(writer, "Organica", id.getOrganicaFuncao().getOrganica().getId());

		XStreamHelper.writeToStream(writer, "Funcao", id.getOrganicaFuncao().getFuncao().getId());
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		Etapa e = new Etapa();
		String etapaId = XStreamHelper.readFromStream(reader);
		// A freshly built Etapa must expose a non-null Id, since numero and versao are set on it
		// in place; text without a colon fails here.
		e.getId().setNumeroConteudo(NumberUtils.toInt(etapaId.split(":")[0]));
		e.getId().setVersaoConteudo(NumberUtils.toInt(etapaId.split(":")[1]));

		String organicaId = XStreamHelper.readFromStream(reader);
		Organica o = new Organica();
		o.setId(NumberUtils.toLong(organicaId));

		String funcaoId = XStreamHelper.readFromStream(reader);
		Funcao f = new Funcao();
		f.setId(NumberUtils.toLong(funcaoId));

		// The OrganicaFuncao key is built from the same parsed ids, and the stub objects are
		// attached as well, so key and references agree.
		OrganicaFuncao of = new OrganicaFuncao(new OrganicaFuncao.Id(o.getId(), f.getId()));
		of.setOrganica(o);
		of.setFuncao(f);

		EtapaOrganicaFuncao eof = new EtapaOrganicaFuncao();
		eof.setId(new EtapaOrganicaFuncao.Id(e, of));

		return eof;
	}
}
