/*
 * Unchecked exception for an unknown or unsupported locale. Its constructors pass a message, a
 * cause, or both to RuntimeException, so callers do not have to declare it.
 */
package com.ixberex.ipdms.services.entity.translate.exception;

/**
 * <b>Excecao disparada caso dado Locale desconhecido/não suportado.</b>
 */
public class UnknownLocaleException extends RuntimeException {

	private static final long serialVersionUID = 2105232780950148654L;

	public UnknownLocaleException(String message) {
		super(message);
	}

	public UnknownLocaleException(String message, Throwable cause) {
		super(message, cause);
	}

	public UnknownLocaleException(Throwable cause) {
		super(cause);
	}	

}
