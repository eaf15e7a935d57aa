/*
 * Import failure raised when saving an object, wrapping the exception that the save threw.
 */
package com.ixberex.ipdms.services.export.helper.exception;

public class SaveImportObjectException extends ImportObjectException {

	private static final long serialVersionUID = 2724608361046599348L;

	public SaveImportObjectException(Object importObject, Exception saveException) {
		super(importObject, saveException);
	}
}
