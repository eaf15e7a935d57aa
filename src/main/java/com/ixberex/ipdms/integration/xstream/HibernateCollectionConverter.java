package com.ixberex.ipdms.integration.xstream;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.hibernate.collection.PersistentCollection;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.ConverterLookup;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
 * Converter of Hibernate's persistent collections: the collection is read from the database if
 * it is still lazy, copied into the plain collection of the same kind and written by the
 * converter that XStream has for that plain collection. Reading goes to the converter of the
 * plain collection named in the XML.
 */
public class HibernateCollectionConverter implements Converter {

	private final ConverterLookup converterLookup;

	public HibernateCollectionConverter(ConverterLookup converterLookup) {
		this.converterLookup = converterLookup;
	}

	@SuppressWarnings("rawtypes")
	public boolean canConvert(Class type) {
		// Both tests are needed: the type must be a Hibernate persistent collection and also a
		// plain Collection or Map.
		return type != null && PersistentCollection.class.isAssignableFrom(type)
				&& (Collection.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type));
	}

	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		((PersistentCollection) source).forceInitialization();
		Object plain = toPlain(source);
		// The plain copy is never a PersistentCollection, so this lookup finds another converter
		// and does not come back here.
		converterLookup.lookupConverterForType(plain.getClass()).marshal(plain, writer, context);
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		// plainClass leaves non-Hibernate classes unchanged, so this works whether the required
		// type is the persistent or the plain class.
		return converterLookup.lookupConverterForType(HibernateMapper.plainClass(context.getRequiredType()))
				.unmarshal(reader, context);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Object toPlain(Object source) {
		// Sorted kinds are tested before Set and Map, as a sorted one matches both and would
		// otherwise lose its order. The order must match HibernateMapper.plainClass.
		if (source instanceof SortedSet) {
			// The source comparator is kept; a null one means natural ordering in the TreeSet too.
			Set plain = new TreeSet(((SortedSet) source).comparator());
			plain.addAll((Set) source);
			return plain;
		} else if (source instanceof Set) {
			return new HashSet((Set) source);
		} else if (source instanceof SortedMap) {
			Map plain = new TreeMap(((SortedMap) source).comparator());
			plain.putAll((Map) source);
			return plain;
		} else if (source instanceof Map) {
			return new HashMap((Map) source);
		}
		// Any other collection, such as a list or bag, becomes an ArrayList in iteration order.
		return new ArrayList((Collection) source);
	}
}
