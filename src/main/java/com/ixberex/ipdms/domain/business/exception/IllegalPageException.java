/*
 * Signals an invalid page for a file; page 5 of a.pdf gives the message "Illegal page 5 for
 * document a.pdf".
 */
package com.ixberex.ipdms.domain.business.exception;

import java.io.File;

public class IllegalPageException extends DocumentException {

	private static final long serialVersionUID = -5611584396647611935L;

	public IllegalPageException(int page, File file) {
		super("Illegal page " + page + " for document " + file);
	}

}
