/*
 * Converts Dimensao between three text children and an object. On reading, a dimension already
 * held in the repository wins over the streamed values. A new instance is built only when the
 * sigla is null or unknown there. Reflection failures do not propagate: they are printed and the
 * result is null.
 */
package com.ixberex.ipdms.services.export.xstream;

import com.ixberex.ipdms.integration.xstream.XStreamHelper;
import com.ixberex.ipdms.modules.dimensoes.domain.Dimensao;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
 * Writes sigla, designacao and descricao in that order; unmarshal relies on this order, and reads
 * back the stored dimension of that sigla, or a new one when there is none.
 */
public class DimensaoConverter implements Converter {

    @Override
    public boolean canConvert(Class type) {
        return Dimensao.class.isAssignableFrom(type);
    }

    @Override
    public void marshal(final Object source, final HierarchicalStreamWriter writer,
            final MarshallingContext context) {
        Dimensao dimensao = (Dimensao) source;

        XStreamHelper.writeToStream(writer, "sigla", dimensao.getSigla());
        XStreamHelper.writeToStream(writer, "designacao", dimensao.getDesignacao());
        XStreamHelper.writeToStream(writer, "descricao", dimensao.getDescricao());
    }

    @Override
    public Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext context) {
        String sigla;
        String designacao;
        String descricao;
        try {
            // The three reads are positional and must follow the order marshal writes; reading
            // always consumes all three, even when the stored dimension is used.
            sigla = XStreamHelper.readFromStream(reader);
            designacao = XStreamHelper.readFromStream(reader);
            descricao = XStreamHelper.readFromStream(reader);

            // A form's field refers to a stored dimension: the active one of that sigla.
            Dimensao stored = sigla == null ? null : RepositoryFactory.getDimensaoRepository().getBySigla(sigla);
            // When a stored dimension is found, the designacao and descricao read from the stream
            // are discarded.
            if (stored != null) {
                return stored;
            }

            Class<?> type = context.getRequiredType();
            // Built through the required type's no-arg constructor, so a subclass of Dimensao is
            // preserved.
            Dimensao dimensao = (Dimensao) type.newInstance();
            dimensao.setSigla(sigla);
            dimensao.setDesignacao(designacao);
            dimensao.setDescricao(descricao);
            
            return dimensao;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

}
