/*
 * Checks whether any Rate row carries a given designation by building a Hibernate criteria query
 * on the inherited repository base and testing the result list for emptiness.
 */
package com.ixberex.ipdms.modules.resources.persistence.hibernate;

import com.ixberex.ipdms.modules.resources.IRateRepository;
import com.ixberex.ipdms.modules.resources.domain.Rate;
import com.ixberex.ipdms.persistence.repository.hibernate.GenericPersistentEntityRepository;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class RateRepository extends GenericPersistentEntityRepository<Rate, Long> implements IRateRepository {

	
	public RateRepository(SessionFactory sessionFactory){
		super(sessionFactory,Rate.class);
	}
	
	@Override
	public boolean existsDesignated(String designation) {
		Criteria criteria= getCriteria();
		// A null or empty designation adds no restriction, so the method then returns true
		// whenever any Rate exists at all.
		if(StringUtils.isNotEmpty(designation)){
			criteria.add(Restrictions.eq("designation", designation));
		}
		return !criteria.list().isEmpty();
	}
}
