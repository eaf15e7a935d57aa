/*
 * Configuration exception whose message always starts with a fixed default text, with any caller
 * detail appended after a colon and an optional cause kept.
 */
package com.ixberex.ipdms.comum.exception;

public class BadConfigurationException extends ConfigurationException {

	private static final long serialVersionUID = 6060631309102925389L;
	
	private static String DEFAULT_MSG = "Possible bad configuration of IPDMS";
	
	public BadConfigurationException() {
		super(DEFAULT_MSG);
	}
	
	public BadConfigurationException(String detail) {
		super(DEFAULT_MSG + ": " + detail);
	}
	
	public BadConfigurationException(String detail, Throwable throwable) {
		super(DEFAULT_MSG + ": " + detail, throwable);
	}
	

}
