/*
 * One entry in a document's lock history, recording the action, when it happened, the document and
 * the ColaboradorInfo behind it. Documento reads lockAction and lockDate to work out the current
 * lock state from the newest entry.
 */
package com.ixberex.ipdms.domain.entity.documento;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.persistence.SimplePersistentObject;

import java.util.Calendar;

public class DocumentoLock extends SimplePersistentObject {

	private static final long serialVersionUID = 7611213261598049128L;

	private LockActionEnum lockAction;
	/**
	 * Ordering key for Documento.getLatestLock; the entry with the latest date decides isLocked.
	 */
	private Calendar lockDate;
	private Documento documento;
	private ColaboradorInfo lockUser;
	
	public Calendar getLockDate() {
		return lockDate;
	}
	
	public void setLockDate(Calendar lockDate) {
		this.lockDate = lockDate;
	}
	
	public Documento getDocumento() {
		return documento;
	}
	
	public void setDocumento(Documento documento) {
		this.documento = documento;
	}
	
	public ColaboradorInfo getLockUser() {
		return lockUser;
	}
	
	public void setLockUser(ColaboradorInfo lockUser) {
		this.lockUser = lockUser;
	}
	
	public LockActionEnum getLockAction() {
		return lockAction;
	}
	
	public void setLockAction(LockActionEnum lockAction) {
		this.lockAction = lockAction;
	}
	
	
}
