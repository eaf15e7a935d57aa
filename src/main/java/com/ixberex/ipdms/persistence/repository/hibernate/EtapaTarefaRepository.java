/*
 * Repository for EtapaTarefa entities keyed by the composite EtapaTarefa.Id, using only inherited
 * generic operations.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.EtapaTarefa;
import com.ixberex.ipdms.persistence.repository.IEtapaTarefaRepository;

import org.hibernate.SessionFactory;

public class EtapaTarefaRepository extends GenericPersistentEntityRepository<EtapaTarefa, EtapaTarefa.Id> 
implements
		IEtapaTarefaRepository {

	public EtapaTarefaRepository(SessionFactory sessionFactory) {
		super(sessionFactory, EtapaTarefa.class);
	}

}
