/*
 * Answers whether a ResourceCategory with a given designation is stored, and otherwise relies on
 * the generic repository base bound to the ResourceCategory class for persistence operations.
 */
package com.ixberex.ipdms.modules.resources.persistence.hibernate;

import com.ixberex.ipdms.modules.resources.IResourceCategoryRepository;
import com.ixberex.ipdms.modules.resources.domain.ResourceCategory;
import com.ixberex.ipdms.persistence.repository.hibernate.GenericPersistentEntityRepository;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class ResourcesCategoryRepository extends GenericPersistentEntityRepository<ResourceCategory, Long> implements IResourceCategoryRepository {

	public ResourcesCategoryRepository(SessionFactory sessionFactory) {
		super(sessionFactory,ResourceCategory.class);
	}

	@Override
	public boolean existsDesignated(String designation) {
		Criteria criteria= getCriteria();
		// This is skipped for null or empty input, and the unrestricted query then matches every
		// category, so the result is true unless the table is empty.
		if(StringUtils.isNotEmpty(designation)){
			criteria.add(Restrictions.eq("designation", designation));
		}
		return !criteria.list().isEmpty();
	}
}
