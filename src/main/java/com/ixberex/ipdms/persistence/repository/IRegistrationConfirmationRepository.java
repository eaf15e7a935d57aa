/*
 * Declares the RegistrationConfirmation repository, keyed by String, with a query for records
 * older than a given age.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.guichetelectronico.domain.entity.RegistrationConfirmation;

import java.util.List;

public interface IRegistrationConfirmationRepository extends IPersistentEntityRepository<RegistrationConfirmation, String> {
	/**
	 * The age is given as a whole number of days.
	 */
	public List<RegistrationConfirmation> getExpired(int ageInDays);
}
