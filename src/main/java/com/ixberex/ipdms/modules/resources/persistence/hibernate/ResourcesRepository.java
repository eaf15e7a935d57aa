/*
 * Persists Resource entities by binding the generic Hibernate repository base to the Resource
 * class, with no query of its own beyond the inherited ones.
 */
package com.ixberex.ipdms.modules.resources.persistence.hibernate;

import com.ixberex.ipdms.modules.resources.IResourceRepository;
import com.ixberex.ipdms.modules.resources.domain.Resource;
import com.ixberex.ipdms.persistence.repository.hibernate.GenericPersistentEntityRepository;

import org.hibernate.SessionFactory;

public class ResourcesRepository extends GenericPersistentEntityRepository<Resource, Long> implements IResourceRepository {

	public ResourcesRepository(SessionFactory sessionFactory) {
		super(sessionFactory,Resource.class);
	}

}
