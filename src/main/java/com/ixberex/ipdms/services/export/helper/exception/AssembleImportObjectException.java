/*
 * Import failure raised while linking an object to its relations, either because a related cached
 * object was missing or for a stated reason.
 */
package com.ixberex.ipdms.services.export.helper.exception;

public class AssembleImportObjectException extends ImportObjectException {

	private static final long serialVersionUID = 2090695044310825134L;

	public AssembleImportObjectException(Object importObject, CacheObjectNotFoundException relationNotFound) {
		super(importObject, relationNotFound);
	}

	public AssembleImportObjectException(Object importObject, String reason) {
		super(importObject, reason);
	}
}
