/*
 * Base class for every locator here. findLocal delegates to the subclass's find and converts any
 * exception into IncompatibleIpdmsConfigurationException, which names the remote object and the
 * locator class. A null returned by find is passed back unchanged.
 */
package com.ixberex.ipdms.integration.ipdms.locator.impl;

import com.ixberex.ipdms.integration.ipdms.exception.IncompatibleIpdmsConfigurationException;
import com.ixberex.ipdms.integration.ipdms.locator.IDomainObjectLocator;

public abstract class GenericDomainObjectLocator<T> implements IDomainObjectLocator<T> {

	@Override
	public T findLocal(final T remote) throws IncompatibleIpdmsConfigurationException {

		T result = null;

		try {
			result = find(remote);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IncompatibleIpdmsConfigurationException(remote, this, e);
		}

		return result;
	}

	/**
	 * Implementations may throw any checked or unchecked exception, because findLocal wraps them
	 * all.
	 */
	protected abstract T find(T remote) throws Exception;

}
