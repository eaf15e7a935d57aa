/*
 * Builds a new XStream on each call for Hibernate entities. HibernateMapper wraps the mapper
 * chain, and ID_REFERENCES writes repeated objects as id references. Annotations are detected as
 * classes are met. The proxy and collection converters get very high priority, so they are tried
 * before the default ones.
 */
package com.ixberex.ipdms.integration.xstream;

import com.ixberex.ipdms.persistence.utils.IXstreamPresistenceInitializer;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.PureJavaReflectionProvider;
import com.thoughtworks.xstream.mapper.MapperWrapper;

public class XstreamPersistenceInitializer implements IXstreamPresistenceInitializer {

	@Override
	public XStream getXstream() {
		XStream xStream = new XStream() {
			protected MapperWrapper wrapMapper(MapperWrapper next) {
				return new HibernateMapper(next);
			}
		};
		xStream.setMode(XStream.ID_REFERENCES);
		xStream.autodetectAnnotations(true);
		xStream.registerConverter(new HibernateProxyConverter(xStream.getMapper(), new PureJavaReflectionProvider(), xStream
		.getConverterLookup()), XStream.PRIORITY_VERY_HIGH);
		xStream.registerConverter(new HibernateCollectionConverter(xStream.getConverterLookup()), XStream.PRIORITY_VERY_HIGH);
		return xStream;
	}

}
