/*
 * Actions recorded on a DocumentoLock; the newest entry's action decides Documento.isLocked.
 */
package com.ixberex.ipdms.domain.entity.documento;

public enum LockActionEnum {
	LOCK, UNLOCK;
}
