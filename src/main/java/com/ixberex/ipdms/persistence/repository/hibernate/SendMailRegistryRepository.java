/*
 * Tracks mail send records, treating a null send date as pending and grouping records by
 * online-service number.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.SendMailRegistry;
import com.ixberex.ipdms.persistence.repository.ISendMailRegistryRepository;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class SendMailRegistryRepository extends GenericPersistentEntityRepository<SendMailRegistry, Long> implements ISendMailRegistryRepository{

	public SendMailRegistryRepository(SessionFactory sessionFactory) {
		super(sessionFactory, SendMailRegistry.class);
	}

	@Override
	public List<SendMailRegistry> getAllPending() {
		Criteria criteria = getCriteria().add(Restrictions.isNull("sendDate"));
		return criteria.list();
	}

	@Override
	public List<SendMailRegistry> getAllByServicoOnline(long numeroServicoOnline) {
		Criteria criteria = getByServicoOnline(numeroServicoOnline);
		return criteria.list();
	}

	/**
	 * Public so callers can add further restrictions to the returned Criteria before listing;
	 * getAllByServicoOnline lists it unchanged.
	 */
	public Criteria getByServicoOnline(long numeroServicoOnline) {
		return getCriteria().add(Restrictions.eq("numeroServicoOnline", numeroServicoOnline));
	}
}
