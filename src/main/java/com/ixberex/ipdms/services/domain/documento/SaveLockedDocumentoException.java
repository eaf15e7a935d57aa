package com.ixberex.ipdms.services.domain.documento;

import com.ixberex.ipdms.domain.entity.documento.Documento;

/**
 * Raised when a locked documento is edited. Message: "Cannot save (edit) a locked document
 * (Documento: 42)".
 */
public class SaveLockedDocumentoException extends LockDocumentoException {

	private static final long serialVersionUID = 5142478057358089583L;

	public SaveLockedDocumentoException(Documento documento) {
		super(documento, "Cannot save (edit) a locked document");
	}

}
