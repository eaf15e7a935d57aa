/*
 * Signals a licence whose XML signature could not be checked or whose content did not validate; it
 * either wraps the underlying cause or carries a list of validation messages.
 */
package com.ixberex.ipdms.licencemanager.services.licence.exception;

import java.util.List;

/**
 * Licence ou signature da licenca invalida
 *
 */
public class LicenceIntegrityException extends ValidationException {

	private static final long serialVersionUID = -7956195530932339488L;
	/**
	 * Stays null when built from a cause.
	 */
	private List<String> validationMessages;

	public LicenceIntegrityException(Throwable t) {
		super("An error ocurred while validating Xml Signature", t);
	}

	public LicenceIntegrityException(List<String> messages) {
		super("Licence did not validated successfully");
		this.validationMessages = messages;
	}

	public List<String> getValidationMessages() {
		return validationMessages;
	}
}
