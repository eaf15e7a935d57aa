/*
 * Runtime exception for disallowed operations; each constructor starts the message with a fixed
 * default text and adds the caller's message after a colon when one is given.
 */
package com.ixberex.ipdms.comum.exception;

public class IllegalOperationException extends IpdmsRuntimeException {

	private static String DEFAULT_MSG = "Operation Not Allowed";
    
    public IllegalOperationException() {
		super(DEFAULT_MSG);
	}

    public IllegalOperationException(String message, Throwable cause) {
    	super(DEFAULT_MSG + ": " + message, cause);
    }

    public IllegalOperationException(String message) {
    	super(DEFAULT_MSG + ": " + message);
    }
	
}
