package com.ixberex.ipdms.comum.rules.exception;

/**
 * Error thrown when is not possible to execute the rule engine.
 * 
 */
public class RuleExecutionException extends RuleException {

    /**
     * Keeps the serialized form stable across recompiles.
     */
    private static final long serialVersionUID = 6169177353688320316L;

    /**
     * 
     * @param msg
     * @param throwable
     */
    public RuleExecutionException(String msg, Throwable throwable) {
	// This class has only this constructor, so every execution error must carry a cause.
	super(msg, throwable);
    }

}
