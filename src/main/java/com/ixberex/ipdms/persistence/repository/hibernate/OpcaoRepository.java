/*
 * Long-keyed repository for Opcao. All of its behaviour is inherited from
 * GenericPersistentEntityRepository.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.Opcao;
import com.ixberex.ipdms.persistence.repository.IOpcaoRepository;

import org.hibernate.SessionFactory;

public class OpcaoRepository extends GenericPersistentEntityRepository<Opcao, Long> implements IOpcaoRepository {

	public OpcaoRepository(SessionFactory sessionFactory) {
		super(sessionFactory, Opcao.class);
	}

}
