/*
 * Repository for EtapaResourceAssociation entities keyed by their composite Id. It adds no queries
 * and relies on the inherited generic persistence operations.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.EtapaResourceAssociation;
import com.ixberex.ipdms.persistence.repository.IEtapaResourceAssociationRepository;

import org.hibernate.SessionFactory;

public class EtapaResourceAssociationRepository extends
		GenericPersistentEntityRepository<EtapaResourceAssociation, EtapaResourceAssociation.Id>
		implements IEtapaResourceAssociationRepository {

	public EtapaResourceAssociationRepository(SessionFactory sessionFactory) {
		super(sessionFactory, EtapaResourceAssociation.class);
	}

}
