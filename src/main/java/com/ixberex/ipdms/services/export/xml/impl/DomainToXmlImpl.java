package com.ixberex.ipdms.services.export.xml.impl;

import com.ixberex.ipdms.services.export.xml.DomainToXml;
import com.ixberex.ipdms.services.export.xstream.ConteudoIDConverter;
import com.ixberex.ipdms.services.export.xstream.NullValuesReflectionConverter;
import com.ixberex.kcms.data.conteudo.Conteudo;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.PureJavaReflectionProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;

public class DomainToXmlImpl implements DomainToXml {
	private static final String DEFAULT_ENCODING = "ISO-8859-1";
	private XStream serializer;
	private XStream cloneSerializer;
	/**
	 * Charset used both to write the bytes and to decode them back into a String, so the two
	 * always match.
	 */
	private String encoding = DomainToXmlImpl.DEFAULT_ENCODING;
	
	public DomainToXmlImpl() {
		serializer = getDefaultSerializer();
		cloneSerializer = getCloneSerializer();
	}

	@Override
	public String toXml(Collection<?> objects) {
		try {			
			ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
			// The declaration always names the default encoding even after setEncoding, and its
			// bytes use the configured encoding.
			Writer writer = new OutputStreamWriter(baos, encoding);
			writer.write("<?xml version=\"1.0\" encoding=\""+DomainToXmlImpl.DEFAULT_ENCODING+"\"?>\n");
			// XStream wraps the written objects in an object-stream root element, which follows
			// the declaration on the same writer.
			ObjectOutputStream outputStream = serializer.createObjectOutputStream(writer);
			try {
				for(Object o : objects) {
					outputStream.writeObject(o);
				}				
			} finally {
				// Closing writes the root end tag and flushes the writer into the buffer, so it
				// must happen before the buffer is read.
				outputStream.close();
			}
			return baos.toString(encoding);			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
	}

	@Override
	public Collection<?> toDomain(String xml) {
		try {			
			// The string is read as characters, so the declared encoding is not applied again.
			ObjectInputStream is = serializer.createObjectInputStream(new StringReader(xml));			
			Collection<Object> domainObjects = new ArrayList<Object>();
			try {
				// Le ate ao fim do stream
				while(true) {
					Object o = is.readObject();
					domainObjects.add(o);
				}
			} catch (EOFException exception) {
			}
			return domainObjects;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Object clone(Object dto) {
		// Goes through cloneSerializer, so the omitted Conteudo fields come back unset in the copy
		// and the default serializer's type permissions are not applied.
		String xml = this.cloneSerializer.toXML(dto);
		return this.cloneSerializer.fromXML(xml);
	}
	
	private XStream getDefaultSerializer() {
		// Starts from the clone configuration, so the omissions and id converter are set before
		// security and the extra converter are added.
		XStream xstream = getCloneSerializer();
		XStream.setupDefaultSecurity(xstream);
		xstream.allowTypesByWildcard(new String[] {"com.ixberex.**"});
		xstream.registerConverter(new NullValuesReflectionConverter(
				xstream.getMapper(), new PureJavaReflectionProvider()));
		return xstream;
	}
	
	private XStream getCloneSerializer() {
		XStream xstream = new XStream();
		xstream.autodetectAnnotations(true);
		xstream.omitField(Conteudo.class, "tipoConteudo");
		xstream.omitField(Conteudo.class, "parent");
		xstream.omitField(Conteudo.class, "creator");		
		xstream.omitField(Conteudo.class, "kconteudo");
		xstream.omitField(Conteudo.class, "conteudosLingua");
		xstream.omitField(Conteudo.class, "childs");
		xstream.omitField(Conteudo.class, "relations");
		xstream.omitField(Conteudo.class, "estrutura");
		xstream.omitField(Conteudo.class, "dados");
		xstream.omitField(Conteudo.class, "linhas");
		xstream.registerLocalConverter(Conteudo.class, "id", new ConteudoIDConverter());
		return xstream;
	}
	
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
	
	public void setSerializer(XStream serializer) {
		this.serializer = serializer;
	}
}
