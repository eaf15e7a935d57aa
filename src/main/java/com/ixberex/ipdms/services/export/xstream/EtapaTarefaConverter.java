/*
 * Writes an EtapaTarefa as four children, in order Etapa ("numero:versao"), Tarefa id, tipo and
 * ordem. Reading consumes them in the same order. Etapa and Tarefa come back as stubs holding only
 * their ids.
 */
package com.ixberex.ipdms.services.export.xstream;

import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.EtapaTarefa;
import com.ixberex.ipdms.domain.entity.Tarefa;
import com.ixberex.ipdms.integration.xstream.XStreamHelper;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.apache.commons.lang.math.NumberUtils;

public class EtapaTarefaConverter implements Converter {

	public boolean canConvert(Class type) {
		return EtapaTarefa.class.isAssignableFrom(type);
	}

	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		EtapaTarefa et = (EtapaTarefa) source;
		EtapaTarefa.Id id = et.getId();

		XStreamHelper.writeToStream(writer, "Etapa", id.getEtapa().getId().toString());
		XStreamHelper.writeToStream(writer, "Tarefa", id.getTarefa().getId());
		XStreamHelper.writeToStream(writer, "tipo", et.getTipo());
		// ordem is unboxed here, so it must be non-null when exporting.
		XStreamHelper.writeToStream(writer, "ordem", et.getOrdem().intValue());
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		Etapa e = new Etapa();
		String etapaId = XStreamHelper.readFromStream(reader);
		e.getId().setNumeroConteudo(NumberUtils.toInt(etapaId.split(":")[0]));
		e.getId().setVersaoConteudo(NumberUtils.toInt(etapaId.split(":")[1]));

		Tarefa t = new Tarefa();
		// A non-numeric or missing Tarefa id becomes 0.
		t.setId(NumberUtils.toLong(XStreamHelper.readFromStream(reader)));

		EtapaTarefa et = new EtapaTarefa();
		// The new EtapaTarefa's own Id object is filled in place rather than replaced, so it must
		// be non-null after construction.
		et.getId().setEtapa(e);
		et.getId().setTarefa(t);
		et.setTipo(XStreamHelper.readFromStream(reader));
		// As with the ids, a missing or non-numeric ordem reads back as 0.
		et.setOrdem(NumberUtils.toInt(XStreamHelper.readFromStream(reader)));

		return et;
	}
}
