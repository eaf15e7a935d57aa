/*
 * Abstract unchecked base for action errors, built on IpdmsRuntimeException. It offers the four
 * usual message and cause constructors, so subclasses can pass either one up.
 */
package com.ixberex.ipdms.comum.exception;

public abstract class GenericActionException extends IpdmsRuntimeException {

    private static final long serialVersionUID = 3009495960919419910L;

    public GenericActionException() {
        super();
    }

    public GenericActionException(String message, Throwable cause) {
        super(message, cause);
    }

    public GenericActionException(String message) {
        super(message);
    }

    public GenericActionException(Throwable cause) {
        super(cause);
    }

}
