package com.ixberex.ipdms.domain.business.exception;

/**
 * Base of the failures met while handling a document (saving, converting, previewing a page);
 * callers collect them per document and report each by its subtype.
 */
public class DocumentException extends Exception {

	private static final long serialVersionUID = -3262415906281652311L;

	/**
	 * Only message-only and cause-only constructors exist, so a subclass cannot pass both through
	 * here.
	 */
	public DocumentException(String message) {
		super(message);
	}

	public DocumentException(Throwable cause) {
		super(cause);
	}
}
