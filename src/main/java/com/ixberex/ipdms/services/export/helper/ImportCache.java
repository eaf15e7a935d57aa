/*
 * Maps objects read from an import to the objects saved for them, with one inner map per class.
 * add fills the maps, and both get methods read them, either by an equal key or by a finder
 * predicate. All three methods are synchronized on the same instance.
 */
package com.ixberex.ipdms.services.export.helper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ImportCache {

	private static final Log log = LogFactory.getLog(ImportCache.class);

	private Map<Class<?>, Map<Object, Object>> cache;

	public ImportCache() {
		cache = new HashMap<>(20);
	}

	/**
	 * The inner map for a class is created on its first add. Adding an equal key again replaces
	 * the saved object.
	 */
	public synchronized void add(Class<?> clazz, Object importObject, Object savedObject) {
		if (!cache.containsKey(clazz)) {
			log.debug("Initializing cache for class " + clazz);
			cache.put(clazz, new HashMap<Object, Object>(50));
		}
		log.debug("Puting new object into the cache with size: " + cache.get(clazz).size());
		cache.get(clazz).put(importObject, savedObject);
		log.debug("Cache new size for this class: " + cache.get(clazz).size());
	}

	public synchronized Object get(Class<?> clazz, Object object) {
		log.debug("Getting import object of class " + clazz + " for object " + object);
		if (cache.containsKey(clazz)) {
			return cache.get(clazz).get(object);
		}
		return null;
	}

	/**
	 * Scans the class's keys one by one and returns the value of the first key the finder accepts.
	 * When several keys match, HashMap iteration order decides which one is returned.
	 */
	public synchronized Object get(Class<?> clazz, ImportCacheFinder finder) {
		log.debug("Getting import object of class " + clazz + " using finder " + finder);
		if (cache.containsKey(clazz)) {
			Iterator<?> iterator = cache.get(clazz).keySet().iterator();
			while (iterator.hasNext()) {
				Object key = (Object) iterator.next();
				if (finder.isEquals(key)) {
					return cache.get(clazz).get(key);
				}
			}
		}
		return null;
	}

	public interface ImportCacheFinder {

		public boolean isEquals(Object object);

		public String getCriteria();
	}
}
