/*
 * Declares the ResetPwdConfirmation repository, keyed by String, with a query for records past an
 * age in days.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.guichetelectronico.domain.entity.ResetPwdConfirmation;

import java.util.List;

public interface IResetPwdConfirmationRepository extends IPersistentEntityRepository<ResetPwdConfirmation, String> {
	public List<ResetPwdConfirmation> getExpired(int ageInDays);
}
