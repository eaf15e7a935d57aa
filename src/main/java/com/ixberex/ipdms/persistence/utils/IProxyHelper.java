package com.ixberex.ipdms.persistence.utils;

/**
 * Contract for stripping proxy wrappers from objects; the generic deproxy signals an unexpected
 * type by throwing ClassCastException.
 */
public interface IProxyHelper {

	/**
	 * Remove the possible proxy stuff and return the "non proxy" object. In case the object is
	 * not known ClassCastException is thrown
	 */
	<T> T deproxy(Object proxy, Class<T> unProxyClass) throws ClassCastException;

	/**
	 * Remove the possible proxy stuff and return the "non proxy" object. In case the object is
	 * not known a exception is thrown
	 */
	Object deproxy(Object proxy);

	/**
	 * Deproxy and initialize the object.
	 */
	Object initializeAndDeproxy(Object proxy);
	
	/**
	 * Initialize the object.
	 */
	void initialize(Object proxy);

}
