package com.ixberex.ipdms.services.entity.translate.exception;

/**
 * Thrown when an entity and its data object cannot be translated into each other; the mapping
 * failure is kept as the cause. Unchecked, like UnknownLocaleException.
 */
public class TranslationException extends RuntimeException {

	private static final long serialVersionUID = -6920541947203349618L;

	/**
	 * The only constructor, so every instance wraps a cause and has no message of its own.
	 */
	public TranslationException(Throwable cause) {
		super(cause);
	}
}
