/*
 * Unchecked exception carrying a message and, optionally, an underlying cause, so callers need not
 * declare it.
 */
package com.ixberex.ipdms.domain.driver.exception;

public class DriverImplementationException extends RuntimeException{
	
	private static final long serialVersionUID = -9208718492513569076L;

	public DriverImplementationException(String message, Throwable cause) {
		super(message, cause);
		
	}

	public DriverImplementationException(String message) {
		super(message);
	}

}
