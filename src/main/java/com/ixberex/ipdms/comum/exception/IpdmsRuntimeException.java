/*
 * Abstract unchecked base exception that hands each constructor straight to RuntimeException. Only
 * the no-argument constructor is public, so subclasses choose which message and cause forms they
 * expose.
 */
package com.ixberex.ipdms.comum.exception;

public abstract class IpdmsRuntimeException extends RuntimeException {

	private static final long serialVersionUID = -4273958965607421601L;

	public IpdmsRuntimeException() {
		super();
	}

	protected IpdmsRuntimeException(String message) {
		super(message);
	}

	protected IpdmsRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
	
	protected IpdmsRuntimeException(Throwable cause) {
		super(cause);
	}

	/**
	 * Lets subclasses turn off suppressed exceptions or stack trace capture.
	 */
	protected IpdmsRuntimeException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}
	
}
