/*
 * Base exception for documento lock failures, building its message from the documento id and
 * either an action with a reason or a bare reason.
 */
package com.ixberex.ipdms.services.domain.documento;

import com.ixberex.ipdms.comum.exception.IpdmsException;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.LockActionEnum;

public class LockDocumentoException extends IpdmsException {

	private static final long serialVersionUID = -4380078618734625166L;

	public LockDocumentoException(Documento doc, LockActionEnum action, String reason) {
		// The documento and its id must be non-null, since getId().toString() is called while
		// building the message.
		super("Cannot " + action.name() + " documento " + doc.getId().toString() + " because " + reason);
	}

	/**
	 * For subclasses without an action: reason "X" on documento 3 gives "X (Documento: 3)".
	 */
	protected LockDocumentoException(Documento doc, String reason) {
		super(reason + " (Documento: " + doc.getId().toString() + ")");
	}

}
