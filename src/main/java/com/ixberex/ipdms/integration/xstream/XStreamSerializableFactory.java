package com.ixberex.ipdms.integration.xstream;

import com.ixberex.ipdms.domain.entity.ColOrganicaFuncao;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.kcms.data.conteudo.Conteudo;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.PureJavaReflectionProvider;
import com.thoughtworks.xstream.mapper.MapperWrapper;

/**
 * Factory of {@link XStream XStreams}
 */
public class XStreamSerializableFactory {

    private static XStreamSerializableFactory instance = new XStreamSerializableFactory();

    /**
     * @return the factory instance
     */
    public static XStreamSerializableFactory getInstance() {
        return instance;
    }

    private XStreamSerializableFactory() {
    }

    /**
     * XStream that supports Hibernate Entities - concrete decorator of {@link Mapper Mappers} which provides serialization - deserialization of work
     * with {@link Hibernate}
     * 
     * @return the {@link Hibernate} extended {@link Mapper}
     */
    private XStream getHibernateXStream() {
        // Each call builds a fresh XStream whose mappers are wrapped in HibernateMapper; instances
        // are not shared between callers.
        return new XStream() {
            protected MapperWrapper wrapMapper(MapperWrapper next) {
                return new HibernateMapper(next);
            }
        };
    }

    /**
     * Factory method that returns a {@link XStream} instance capable of working with the given object in order to serialize it
     * 
     * @param objectToSerialize
     *            the object to generate the {@link XStream} instance
     * @return The {@link XStream} instance capable of serializing the given object
     */
    public XStream getSerializer(Object objectToSerialize) {
        if (objectToSerialize == null) {
            // A null object fails here with a message, before any type check.
            throw new NullPointerException("The object to serialize cannot be null");
        } else if (objectToSerialize instanceof ColaboradorInfo) {
            return getColaboradorSerializer();
        }
        // Only ColaboradorInfo has a serializer; every other type ends here, so a new audited type
        // needs its own branch.
        throw new XStreamSerializerNotFound(objectToSerialize);
    }

    /**
     * @return the {@link Colaborador} {@link XStream} instance
     */
    public XStream getColaboradorSerializer() {
        // The converter and omitted fields below are set up on each call, so a new XStream is
        // built for every serialized object.
        XStream xtream = getHibernateXStream();

        // Hibernate Converter
        xtream.registerConverter(new HibernateProxyConverter(xtream.getMapper(), new PureJavaReflectionProvider(), xtream.getConverterLookup()),
                XStream.PRIORITY_VERY_HIGH);

        // Conteudo
        xtream.omitField(Conteudo.class, "tipoConteudo");
        // These Conteudo fields are left out of the XML, which keeps parent, child and related
        // links from pulling in other content.
        xtream.omitField(Conteudo.class, "conteudosLingua");
        xtream.omitField(Conteudo.class, "childs");
        xtream.omitField(Conteudo.class, "parent");
        xtream.omitField(Conteudo.class, "creator");
        xtream.omitField(Conteudo.class, "relations");

        // Organica's parent, children and functions are skipped so the organic tree is not written
        // out with each record.
        xtream.omitField(Organica.class, "funcoes");
        xtream.omitField(Organica.class, "parent");
        xtream.omitField(Organica.class, "childs");

        // The back-references of ColOrganicaFuncao are skipped so the XML does not lead back to
        // the collaborator or organic unit.
        xtream.omitField(ColOrganicaFuncao.class, "organica");
        xtream.omitField(ColOrganicaFuncao.class, "funcao");
        xtream.omitField(ColOrganicaFuncao.class, "colaborador");
        xtream.omitField(ColOrganicaFuncao.class, "organicaFuncao");

        // Only the permissoesColaborador collection of ColaboradorInfo goes through the Hibernate
        // collection converter.
        xtream.registerLocalConverter(ColaboradorInfo.class, "permissoesColaborador", new HibernateCollectionConverter(xtream.getConverterLookup()));

        return xtream;
    }
}
