package com.ixberex.ipdms.domain.business.dynamic.validator;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.util.MessageResources;

/**
 * Error stack for callers outside a web form (web services, imports): keeps each error as a
 * ready message, in the order they were added.
 */
public class SimpleErrorStack implements ErrorStack {

	/**
	 * Loaded once per class and shared by every stack.
	 */
	private static final MessageResources MESSAGES = MessageResources.getMessageResources("resources.IPDMSResources");

	private final List<String> errors = new ArrayList<String>();

	public void addError(String message) {
		errors.add(message);
	}

	/**
	 * The message key is looked up in the application's messages and filled with the values; a key
	 * that is not there is kept as it is. A property id is written before the message.
	 */
	@Override
	public void addError(String propertyId, String errorMessageKey, Object[] errorMessageValues) {
		String message = MESSAGES.getMessage(errorMessageKey, errorMessageValues);
		if (message == null) {
			message = errorMessageKey;
		}
		// E.g. id "nif" and message "Invalid" give "nif: Invalid"; a null or empty id adds the
		// message alone.
		addError(StringUtils.isEmpty(propertyId) ? message : propertyId + ": " + message);
	}

	public boolean hasErrors() {
		return !errors.isEmpty();
	}

	public List<String> getErrors() {
		// Returns the live list, so changes made by the caller change this stack.
		return errors;
	}
}
