/*
 * Unwraps Hibernate lazy proxies into the real entity and forces their loading, putting
 * Hibernate's own utilities behind the project's proxy-helper interface.
 */
package com.ixberex.ipdms.integration.hibernate.util;

import com.ixberex.ipdms.persistence.utils.IProxyHelper;

import org.hibernate.Hibernate;
import org.hibernate.proxy.HibernateProxy;

public class HibernateProxyHelper implements IProxyHelper {

	public <T> T deproxy(Object maybeProxy, Class<T> baseClass)
			throws ClassCastException {
		return baseClass.cast(deproxy(maybeProxy));
	}

	public Object deproxy(Object maybeProxy) {
		// Anything that is not a HibernateProxy, null included, is returned unchanged.
		if (maybeProxy instanceof HibernateProxy)
			return ((HibernateProxy) maybeProxy).getHibernateLazyInitializer()
					.getImplementation();

		return maybeProxy;
	}

	public Object initializeAndDeproxy(Object o) {
		// Initializing first means the object returned is already loaded.
		initialize(o);
		return deproxy(o);
	}

	public void initialize(Object o) {
		Hibernate.initialize(o);
	}

}
