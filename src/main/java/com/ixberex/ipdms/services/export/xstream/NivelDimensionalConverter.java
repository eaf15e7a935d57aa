/*
 * Converts NivelDimensional to a nested form: an id element holding numeroConteudo and
 * versaoConteudo, followed by designacao. Reading walks the same shape with moveDown and moveUp.
 * It fills a new instance of the required type. If reflection fails, the error is printed and null
 * is returned.
 */
package com.ixberex.ipdms.services.export.xstream;

import com.ixberex.ipdms.integration.xstream.XStreamHelper;
import com.ixberex.ipdms.modules.dimensoes.domain.NivelDimensional;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.apache.commons.lang.math.NumberUtils;

public class NivelDimensionalConverter implements Converter {

    @Override
    public boolean canConvert(Class type) {
        return NivelDimensional.class.isAssignableFrom(type);
    }

    @Override
    public void marshal(final Object source, final HierarchicalStreamWriter writer,
            final MarshallingContext context) {
        NivelDimensional nivel = (NivelDimensional) source;

        // The explicit id wrapper is what unmarshal's moveDown and moveUp pair depends on.
        writer.startNode("id");
        XStreamHelper.writeToStream(writer, "numeroConteudo", String.valueOf(nivel.getId().getNumeroConteudo()));
        XStreamHelper.writeToStream(writer, "versaoConteudo", String.valueOf(nivel.getId().getVersaoConteudo()));
        writer.endNode();
        XStreamHelper.writeToStream(writer, "designacao", nivel.getDesignacao());
    }

    @Override
    public Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext context) {
        int numeroConteudo;
        int versaoConteudo;
        String designacao;
        try {
            // Entering the id element first means the next two reads take its children; the moveUp
            // that follows returns to the outer level, and without it designacao would be sought
            // inside id.
            reader.moveDown();
            // Non-numeric or missing numbers become 0 through NumberUtils.
            numeroConteudo = NumberUtils.toInt(XStreamHelper.readFromStream(reader));
            versaoConteudo = NumberUtils.toInt(XStreamHelper.readFromStream(reader));
            reader.moveUp();
            designacao = XStreamHelper.readFromStream(reader);

            Class<?> type = context.getRequiredType();
            // The no-arg constructor of the required type must create a non-null Id, which is then
            // filled in place.
            NivelDimensional nivel = (NivelDimensional) type.newInstance();
            nivel.getId().setNumeroConteudo(numeroConteudo);
            nivel.getId().setVersaoConteudo(versaoConteudo);
            nivel.setDesignacao(designacao);

            return nivel;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

}
