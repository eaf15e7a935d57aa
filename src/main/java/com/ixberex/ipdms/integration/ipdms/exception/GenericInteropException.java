/*
 * Base exception for integration failures, built on IpdmsException with constructors that take a
 * message with or without a cause; every other exception here extends it.
 */
package com.ixberex.ipdms.integration.ipdms.exception;

import com.ixberex.ipdms.comum.exception.IpdmsException;

public class GenericInteropException extends IpdmsException {

	private static final long serialVersionUID = -6247972773954595146L;

	public GenericInteropException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public GenericInteropException(final String message) {
		super(message);
	}

}
