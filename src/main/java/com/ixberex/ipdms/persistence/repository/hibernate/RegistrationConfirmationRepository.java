/*
 * Returns the registration confirmations old enough to count as expired, with the age limit given
 * in minutes by the caller.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.guichetelectronico.domain.entity.RegistrationConfirmation;
import com.ixberex.ipdms.persistence.repository.IRegistrationConfirmationRepository;

import java.util.Calendar;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class RegistrationConfirmationRepository extends GenericPersistentEntityRepository<RegistrationConfirmation, String> implements IRegistrationConfirmationRepository {

	public RegistrationConfirmationRepository(SessionFactory sessionFactory) {
		super(sessionFactory, RegistrationConfirmation.class);
	}

	/**
	 * The cutoff is now minus expirationTime minutes and rows created at or before it are
	 * returned; for example 30 at 12:00 returns rows created at 11:30 or earlier, while 0 returns
	 * everything created up to now.
	 */
	public List<RegistrationConfirmation> getExpired(int expirationTime) {
		Calendar timeFormatted = Calendar.getInstance();
		timeFormatted.add(Calendar.MINUTE, -expirationTime);		
		Criteria criteria = getCriteria();
		criteria.add(Restrictions.le("dataCriacao", timeFormatted));
		return criteria.list();
	}
}
