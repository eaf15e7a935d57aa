/*
 * Returns the password-reset confirmations old enough to count as expired, using the same
 * minute-based cutoff rule as registration confirmations.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.guichetelectronico.domain.entity.ResetPwdConfirmation;
import com.ixberex.ipdms.persistence.repository.IResetPwdConfirmationRepository;

import java.util.Calendar;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class ResetPwdConfirmationRepository extends GenericPersistentEntityRepository<ResetPwdConfirmation, String> implements IResetPwdConfirmationRepository {

	public ResetPwdConfirmationRepository(SessionFactory sessionFactory) {
		super(sessionFactory, ResetPwdConfirmation.class);
	}

	/**
	 * Subtracts expirationTime minutes from the current time and keeps rows whose creation time is
	 * at or before that instant; for example 60 at 09:15 keeps rows created at 08:15 or earlier.
	 */
	public List<ResetPwdConfirmation> getExpired(int expirationTime) {
		Calendar timeFormatted = Calendar.getInstance();
		timeFormatted.add(Calendar.MINUTE, -expirationTime);		
		Criteria criteria = getCriteria();
		criteria.add(Restrictions.le("dataCriacao", timeFormatted));
		return criteria.list();
	}
}
