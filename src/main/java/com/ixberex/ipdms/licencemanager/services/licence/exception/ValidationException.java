package com.ixberex.ipdms.licencemanager.services.licence.exception;

/**
 * Base of the failures that stop a licence from being validated; ValidationResult.valueOf turns
 * each kind into the flags it reports.
 */
public class ValidationException extends Exception {

	private static final long serialVersionUID = 4163850272640115377L;

	/**
	 * Checked, so validate must catch it and turn it into a refused result.
	 */
	public ValidationException(String message) {
		super(message);
	}

	/**
	 * Keeps the cause, so it appears in the stack trace logged for a refused licence.
	 */
	public ValidationException(String message, Throwable cause) {
		super(message, cause);
	}
}
