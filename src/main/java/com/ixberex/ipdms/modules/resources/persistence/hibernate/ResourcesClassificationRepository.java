/*
 * Adds a designation existence check to the generic ResourceClassification repository, with the
 * query built from the inherited criteria and filtered by exact equality on the designation
 * property.
 */
package com.ixberex.ipdms.modules.resources.persistence.hibernate;

import com.ixberex.ipdms.modules.resources.IResourceClassificationRepository;
import com.ixberex.ipdms.modules.resources.domain.ResourceClassification;
import com.ixberex.ipdms.persistence.repository.hibernate.GenericPersistentEntityRepository;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class ResourcesClassificationRepository extends GenericPersistentEntityRepository<ResourceClassification, Long> implements IResourceClassificationRepository {

	public ResourcesClassificationRepository(SessionFactory sessionFactory) {
		super(sessionFactory,ResourceClassification.class);
	}

	@Override
	public boolean existsDesignated(String designation) {
		Criteria criteria= getCriteria();
		if(StringUtils.isNotEmpty(designation)){
			criteria.add(Restrictions.eq("designation", designation));
		}
		// Every matching row is loaded before the emptiness test; with a null or empty designation
		// no filter applies, so any stored classification makes this true.
		return !criteria.list().isEmpty();
	}

}
