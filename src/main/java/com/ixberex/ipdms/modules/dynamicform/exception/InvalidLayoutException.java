package com.ixberex.ipdms.modules.dynamicform.exception;

import com.ixberex.ipdms.comum.exception.IpdmsRuntimeException;

/**
 * A form or group whose layout is neither of the known kinds, or not the kind the caller needs.
 */
public class InvalidLayoutException extends IpdmsRuntimeException {

	private static final long serialVersionUID = -2967401151872446208L;

	public InvalidLayoutException(String message) {
		// Carries only a message; no cause is kept.
		super(message);
	}
}
