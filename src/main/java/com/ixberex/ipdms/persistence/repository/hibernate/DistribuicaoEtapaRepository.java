/*
 * Hibernate repository for DistribuicaoEtapa entities keyed by Integer; it adds no queries of its
 * own and relies on the generic base bound to the entity class.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.DistribuicaoEtapa;
import com.ixberex.ipdms.persistence.repository.IDistribuicaoEtapaRepository;

import org.hibernate.SessionFactory;

public class DistribuicaoEtapaRepository
    extends GenericPersistentEntityRepository<DistribuicaoEtapa, Integer>
    implements IDistribuicaoEtapaRepository {

  public DistribuicaoEtapaRepository(final SessionFactory sessionFactory) {
    super(sessionFactory, DistribuicaoEtapa.class);
  }

}
