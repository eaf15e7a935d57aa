/*
 * Subclass of IpdmsRuntimeException, declared by save operations in ILoginService and
 * IDadosPessoaisService; its four constructors pass the message and cause unchanged to the
 * superclass.
 */
package com.ixberex.guichetelectronico.exception;

import com.ixberex.ipdms.comum.exception.IpdmsRuntimeException;

public class GuichetMessagingException extends IpdmsRuntimeException {

	public GuichetMessagingException() {
		super();
	}

	public GuichetMessagingException(final String message) {
		super(message);
	}

	public GuichetMessagingException(final Throwable cause) {
		super(cause);
	}

	public GuichetMessagingException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
