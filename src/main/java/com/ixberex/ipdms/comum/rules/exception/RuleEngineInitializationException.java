package com.ixberex.ipdms.comum.rules.exception;

/**
 * The error thrown when the engine can not be initialized.
 * 
 */
public class RuleEngineInitializationException extends RuleException {

    /**
     * Keeps the serialized form stable across recompiles.
     */
    private static final long serialVersionUID = -232893714305081836L;

    /**
     * Build with error message.
     * 
     * @param message
     *            error message.
     */
    public RuleEngineInitializationException(String message) {
	// Used when there is no underlying cause to attach.
	super(message);
    }

    /**
     * Build with error message and root error.
     * 
     * @param message
     *            error message.
     * @param cause
     *            root error.
     */
    public RuleEngineInitializationException(String message, Throwable cause) {
	// Keeps the root error so the stack trace shows why initialisation failed.
	super(message, cause);
    }
}
