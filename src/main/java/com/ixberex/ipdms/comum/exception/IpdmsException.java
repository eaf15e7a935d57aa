/*
 * Abstract checked base exception, so callers must declare or catch its subclasses; it only passes
 * message and cause on to Exception.
 */
package com.ixberex.ipdms.comum.exception;

public abstract class IpdmsException extends Exception {

    private static final long serialVersionUID = -4273958965607421601L;

    public IpdmsException() {
        super();
    }
    
    public IpdmsException(String message) {
        super(message);
    }

    public IpdmsException(Throwable cause) {
        super(cause);
    }

    public IpdmsException(String message, Throwable cause) {
        super(message, cause);
    }

}
