/*
 * Exception that carries only a message; GridLayout throws it when a row or column is removed from
 * a count of zero or less.
 */
package com.ixberex.ipdms.modules.dynamicform.domain.exceptions;

import com.ixberex.ipdms.comum.exception.IpdmsRuntimeException;

public class NegativeNumberException extends IpdmsRuntimeException {

	private static final long serialVersionUID = 7670484064887439655L;

	public NegativeNumberException(String message) {
		super(message);
	}

}
