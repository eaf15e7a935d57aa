package com.ixberex.ipdms.persistence.exception;

import com.ixberex.ipdms.comum.exception.IpdmsRuntimeException;

/**
 * Base of the persistence layer's failures (content, object or repository not found); unchecked,
 * as its users throw them without a throws clause.
 */
public abstract class PersistenceException extends IpdmsRuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * The constructors are protected and the class is abstract, so only concrete subclasses are
     * ever thrown.
     */
    protected PersistenceException(final String message) {
        super(message);
    }

    protected PersistenceException(final Throwable cause) {
        super(cause);
    }
}
