/*
 * Contract for mapping an object received from a remote system to the matching local instance,
 * throwing when no match can be found.
 */
package com.ixberex.ipdms.integration.ipdms.locator;

import com.ixberex.ipdms.integration.ipdms.exception.IncompatibleIpdmsConfigurationException;

public interface IDomainObjectLocator<T> {

	public T findLocal(T remote) throws IncompatibleIpdmsConfigurationException;
}
