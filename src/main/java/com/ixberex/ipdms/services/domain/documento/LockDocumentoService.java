/*
 * Locks and unlocks documentos by recording a DocumentoLock entry instead of changing the
 * documento itself. lock and unlock follow the same order: null check, state checks (the documento
 * must be active, and unlocked or locked as the action requires), access check through
 * SecurityAccessController, then createAndSaveLock, which stamps action, current time, documento
 * and user and saves the entry.
 */
package com.ixberex.ipdms.services.domain.documento;

import com.ixberex.ipdms.comum.exception.AccessDeniedException;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoLock;
import com.ixberex.ipdms.domain.entity.documento.LockActionEnum;
import com.ixberex.ipdms.persistence.repository.IDocumentoLockRepository;
import com.ixberex.ipdms.security.access.SecurityAccessController;

import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LockDocumentoService {

	private static final Log log = LogFactory.getLog(LockDocumentoService.class);

	private IDocumentoLockRepository lockRepository;
	private SecurityAccessController securityController;

	public LockDocumentoService(IDocumentoLockRepository lockRepository,
			SecurityAccessController securityController) {
		this.securityController = securityController;
		this.lockRepository = lockRepository;
	}

	public void lock(Documento documentoToLock, ColaboradorInfo user) throws LockDocumentoException,
			AccessDeniedException {
		// Runs first so the state checks below never call methods on a null documento or user.
		nullSafeCheck(documentoToLock, user);
		if (!documentoToLock.isActive()) {
			throw new LockDocumentoException(documentoToLock, LockActionEnum.LOCK,
					"you can only lock an active document");
		} else if (documentoToLock.isLocked()) {
			throw new DocumentoAlreadyLockedException(documentoToLock, LockActionEnum.LOCK);
		}
		// Access is checked only after the state checks, so a state error is reported even to a
		// user without access; a denied check throws before any lock is saved.
		securityController.checkAccess(user, documentoToLock);
		createAndSaveLock(documentoToLock, user, LockActionEnum.LOCK);
	}

	public void unlock(Documento documentoToUnLock, ColaboradorInfo user) throws LockDocumentoException,
			AccessDeniedException {
		nullSafeCheck(documentoToUnLock, user);
		if (!documentoToUnLock.isActive()) {
			throw new LockDocumentoException(documentoToUnLock, LockActionEnum.UNLOCK,
					"you can only unlock an active document");
		} else if (!documentoToUnLock.isLocked()) {
			// Unlocking a documento that is not locked reuses this exception with UNLOCK, giving
			// the reason "was already UNLOCK".
			throw new DocumentoAlreadyLockedException(documentoToUnLock, LockActionEnum.UNLOCK);
		}
		securityController.checkAccess(user, documentoToUnLock);
		createAndSaveLock(documentoToUnLock, user, LockActionEnum.UNLOCK);
	}

	private void createAndSaveLock(Documento doc, ColaboradorInfo user, LockActionEnum lockAction) {
		DocumentoLock lock = new DocumentoLock();
		lock.setLockAction(lockAction);
		// The lock date is the current time in the default time zone.
		lock.setLockDate(Calendar.getInstance());
		lock.setDocumento(doc);
		lock.setLockUser(user);
		lockRepository.save(lock);
		// The log line reads the user's id and login, so the user must have a non-null id.
		log.info("Documento " + doc.getId().toString() + " was " + lockAction.name() + " by user "
				+ user.getId().toString() + " (" + user.getLogin() + ")");
	}

	private void nullSafeCheck(Documento documento, ColaboradorInfo user) {
		if (documento == null || user == null) {
			throw new IllegalArgumentException("Cannot execute service with null arguments");
		}
	}

}
