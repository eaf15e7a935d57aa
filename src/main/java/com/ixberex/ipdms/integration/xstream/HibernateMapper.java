package com.ixberex.ipdms.integration.xstream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.hibernate.collection.PersistentCollection;
import org.hibernate.proxy.HibernateProxy;

import com.thoughtworks.xstream.mapper.Mapper;
import com.thoughtworks.xstream.mapper.MapperWrapper;

/**
 * Mapper that names Hibernate's run-time classes as the classes they stand for: a proxy as its
 * entity, a persistent collection as the plain collection of the same kind (list, set, sorted
 * set, map, sorted map). The XML then reads back into plain objects.
 */
public class HibernateMapper extends MapperWrapper {

	public HibernateMapper(Mapper wrapped) {
		super(wrapped);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public String serializedClass(Class type) {
		// The XML names the entity or plain collection, not the generated Hibernate class, so it
		// can be read back without Hibernate.
		return super.serializedClass(plainClass(type));
	}

	/**
	 * The class that a Hibernate proxy or persistent collection class stands for; any other class
	 * is its own.
	 */
	static Class<?> plainClass(Class<?> type) {
		if (type == null) {
			return null;
		}
		if (HibernateProxy.class.isAssignableFrom(type)) {
			// Hibernate proxy classes are generated as subclasses of the entity, so the superclass
			// is the entity class.
			return type.getSuperclass();
		}
		if (PersistentCollection.class.isAssignableFrom(type)) {
			// The tests run in the same order as HibernateCollectionConverter.toPlain, so the
			// written name matches the copied collection.
			if (SortedSet.class.isAssignableFrom(type)) {
				return TreeSet.class;
			} else if (Set.class.isAssignableFrom(type)) {
				return HashSet.class;
			} else if (SortedMap.class.isAssignableFrom(type)) {
				return TreeMap.class;
			} else if (Map.class.isAssignableFrom(type)) {
				return HashMap.class;
			}
			return ArrayList.class;
		}
		return type;
	}
}
