/*
 * Signals that an object from a remote system has no usable local counterpart;
 * GenericDomainObjectLocator throws it whenever a lookup fails.
 */
package com.ixberex.ipdms.integration.ipdms.exception;

import com.ixberex.ipdms.integration.ipdms.locator.IDomainObjectLocator;

public class IncompatibleIpdmsConfigurationException extends GenericInteropException {

	private static final long serialVersionUID = -5173154719420949777L;

	public IncompatibleIpdmsConfigurationException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * Builds the message from the remote object's toString and the locator's runtime class, so the
	 * log shows which lookup strategy failed; objectLocator must not be null.
	 */
	public IncompatibleIpdmsConfigurationException(final Object remoteObject,
			final IDomainObjectLocator<?> objectLocator, final Throwable t) {
		super("Remote object " + remoteObject + " could not be found in local system using locator "
				+ objectLocator.getClass(), t);
	}

	public IncompatibleIpdmsConfigurationException(final String detail) {
		super(detail);
	}

}
