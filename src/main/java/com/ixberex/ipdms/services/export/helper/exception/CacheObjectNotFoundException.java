/*
 * Reports a failed ImportCache lookup, naming the type's simple name and the probe or finder that
 * was used.
 */
package com.ixberex.ipdms.services.export.helper.exception;

import com.ixberex.ipdms.services.export.helper.ImportCache;

public class CacheObjectNotFoundException extends RuntimeException {

	private static final long serialVersionUID = -2435028783061897621L;

	private Object searchObject;

	/**
	 * searchObject must be non-null, because its toString is called to build the message.
	 */
	public CacheObjectNotFoundException(Class<?> type, Object searchObject) {
		super("Could not found in cache object of type " + type.getSimpleName() + " (" + searchObject.toString() + ")");
		this.searchObject = searchObject;
	}

	/**
	 * Leaves searchObject null, so getSearchObject returns null for finder lookups.
	 */
	public CacheObjectNotFoundException(Class<?> type, ImportCache.ImportCacheFinder finder) {
		super("Could not found in cache object of type " + type.getSimpleName() + " using finder " + finder
				+ " with criteria " + finder.getCriteria());
	}

	public Object getSearchObject() {
		return searchObject;
	}

}
