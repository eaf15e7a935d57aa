/*
 * Exception carrying a caller-supplied message about a negative number; it adds no fields of its
 * own.
 */
package com.ixberex.ipdms.modules.dynamicform.services.exception;

import com.ixberex.ipdms.comum.exception.IpdmsRuntimeException;

public class NegativeNumberException extends IpdmsRuntimeException {

    private static final long serialVersionUID = 7670484064887439655L;

    public NegativeNumberException(String message) {
        super(message);
    }
}
