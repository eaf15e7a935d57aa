package com.ixberex.ipdms.services;

import com.ixberex.ipdms.comum.exception.IpdmsRuntimeException;

/**
 * Failure of a service operation, such as an object that is not found or a form that does not
 * validate. Unchecked; a wrapped failure is kept as the cause.
 */
public class ServiceException extends IpdmsRuntimeException {

	/**
	 * Kept fixed so that instances serialized earlier can still be deserialized; changing it
	 * breaks that.
	 */
	private static final long serialVersionUID = -2481126473503947203L;

	public ServiceException(String message) {
		super(message);
	}

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	public ServiceException(Throwable cause) {
		super(cause);
	}
}
