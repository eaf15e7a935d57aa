package com.ixberex.ipdms.comum.exception;

/**
 * Thrown when the IPDMS configuration does not allow an operation, or is missing or wrong
 * (see NoConfigurationException and BadConfigurationException). Unchecked, so callers of the
 * configuration helpers need no throws clause.
 */
public class ConfigurationException extends IpdmsRuntimeException {

	private static final long serialVersionUID = 3172937420530811260L;

	/**
	 * For configuration problems that have no underlying exception to wrap.
	 */
	public ConfigurationException(String message) {
		super(message);
	}

	public ConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}
