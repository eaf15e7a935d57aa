/*
 * Configuration exception whose messages all begin with a shared default text, followed by the
 * missing entry name or by a message and cause.
 */
package com.ixberex.ipdms.comum.exception;

public class NoConfigurationException extends ConfigurationException {

	private static final long serialVersionUID = -7891573416518172430L;

	private static String DEFAULT_MSG = "Possible missing configuration of IPDMS";
	
	public NoConfigurationException() {
		super(DEFAULT_MSG);
	}
	
	public NoConfigurationException(String message) {
		// For entry "db.url" the message reads "Possible missing configuration of IPDMS, configure
		// entry db.url not found".
		super(DEFAULT_MSG + ", configure entry " + message + " not found");
	}
	
	public NoConfigurationException(String message, Throwable throwable) {
		super(DEFAULT_MSG + ": " + message, throwable);
	}
}
