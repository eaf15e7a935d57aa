package com.ixberex.ipdms.integration.xstream;

import org.hibernate.proxy.HibernateProxy;

import com.thoughtworks.xstream.converters.ConverterLookup;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.reflection.ReflectionConverter;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

/**
 * Converter of Hibernate proxies: the proxied entity is loaded if it is still lazy and written
 * by the converter that XStream has for the entity's own class, so the XML holds the entity and
 * none of the proxy's fields.
 */
public class HibernateProxyConverter extends ReflectionConverter {

	private final ConverterLookup converterLookup;

	public HibernateProxyConverter(Mapper mapper, ReflectionProvider reflectionProvider,
			ConverterLookup converterLookup) {
		super(mapper, reflectionProvider);
		this.converterLookup = converterLookup;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public boolean canConvert(Class type) {
		return type != null && HibernateProxy.class.isAssignableFrom(type);
	}

	@Override
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		// getImplementation loads the entity if the proxy is still lazy; this needs its session
		// still open.
		Object entity = ((HibernateProxy) source).getHibernateLazyInitializer().getImplementation();
		// The loaded entity is not a proxy, so the lookup picks the entity's own converter and
		// does not return here.
		converterLookup.lookupConverterForType(entity.getClass()).marshal(entity, writer, context);
	}
}
