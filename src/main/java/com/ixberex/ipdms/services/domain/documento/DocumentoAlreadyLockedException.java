/*
 * Lock exception whose reason is "was already" plus the action name, e.g. LOCK on documento 7
 * gives "Cannot LOCK documento 7 because was already LOCK".
 */
package com.ixberex.ipdms.services.domain.documento;

import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.LockActionEnum;

public class DocumentoAlreadyLockedException extends LockDocumentoException {

	private static final long serialVersionUID = -5382117120896851437L;

	public DocumentoAlreadyLockedException(Documento doc, LockActionEnum action) {
		super(doc, action, "was already " + action.name());
	}

}
