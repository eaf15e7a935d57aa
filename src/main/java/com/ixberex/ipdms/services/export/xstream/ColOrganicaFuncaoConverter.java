/*
 * Writes a ColOrganicaFuncao as five children: Colaborador as "numero:versao", Organica, Funcao,
 * Inicio and Fim. The two dates go through DateUtils. Reading is positional: the first three
 * children are consumed in order to build the Id. The remaining children are treated as optional
 * dates.
 */
package com.ixberex.ipdms.services.export.xstream;

import com.ixberex.ipdms.domain.entity.ColOrganicaFuncao;
import com.ixberex.ipdms.integration.xstream.XStreamHelper;
import com.ixberex.ipdms.utils.DateUtils;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.commons.lang.math.NumberUtils;

public class ColOrganicaFuncaoConverter implements Converter {

	/**
	 * Same pattern text as CalendarConverter, so both date styles in an export look alike.
	 */
	private final DateUtils dateUtils = new DateUtils(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss"));

	public boolean canConvert(Class type) {
		return ColOrganicaFuncao.class.isAssignableFrom(type);
	}

	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		ColOrganicaFuncao col = (ColOrganicaFuncao) source;
		ColOrganicaFuncao.Id id = col.getId();

		XStreamHelper.writeToStream(writer, "Colaborador", id.getNumeroConteudo() + ":" + id.getVersaoConteudo());
		XStreamHelper.writeToStream(writer, "Organica", id.getIdOrganica());
		XStreamHelper.writeToStream(writer, "Funcao", id.getIdFuncao());
		XStreamHelper.writeToStream(writer, "Inicio", dateUtils.toString(col.getInicio()));
		XStreamHelper.writeToStream(writer, "Fim", dateUtils.toString(col.getFim()));
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		ColOrganicaFuncao.Id id = new ColOrganicaFuncao.Id();

		String colaboradorId = XStreamHelper.readFromStream(reader);
		// The Colaborador text must contain a colon: "12:3" gives numero 12 and versao 3. A
		// non-numeric part becomes 0 through NumberUtils.
		id.setNumeroConteudo(NumberUtils.toInt(colaboradorId.split(":")[0]));
		id.setVersaoConteudo(NumberUtils.toInt(colaboradorId.split(":")[1]));

		String organicaId = XStreamHelper.readFromStream(reader);
		// NumberUtils.toLong yields 0 for null or non-numeric text, so a missing Organica id
		// silently becomes 0.
		id.setIdOrganica(NumberUtils.toLong(organicaId));


		String funcaoId = XStreamHelper.readFromStream(reader);
		id.setIdFuncao(NumberUtils.toLong(funcaoId));


		// The entity is built from the Id alone, and the dates are set afterwards only if their
		// children are present.
		ColOrganicaFuncao col = new ColOrganicaFuncao(id);

		// The first remaining child is routed by its node name, so a stream carrying only Fim
		// still sets the end date rather than the start date.
		if(reader.hasMoreChildren()) {
			reader.moveDown();
			Calendar date = dateUtils.toCalendar((reader.getValue()));

			if(reader.getNodeName().equals("Inicio"))
				col.setInicio(date);
			else
				col.setFim(date);

			reader.moveUp();
		}


		// A second date child, if any, is always taken as Fim without checking its name.
		if(reader.hasMoreChildren())
			col.setFim(dateUtils.toCalendar(XStreamHelper.readFromStream(reader)));

		return col;
	}
}
