package com.ixberex.ipdms.comum.rules.exception;

/**
 * The base of the rule engine's errors. Unchecked, as the engine throws its initialization
 * errors from constructors that declare none.
 */
public class RuleException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public RuleException(String message) {
	super(message);
    }

    /**
     * Keeps the cause, so the underlying failure's stack trace is reported together with the rule
     * error.
     */
    public RuleException(String message, Throwable cause) {
	super(message, cause);
    }
}
