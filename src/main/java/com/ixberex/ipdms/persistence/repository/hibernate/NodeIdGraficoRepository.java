/*
 * Integer-keyed repository for NodeIdGrafico that adds nothing of its own. Every operation comes
 * from GenericPersistentEntityRepository, which the constructor binds to NodeIdGrafico.class.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.NodeIdGrafico;
import com.ixberex.ipdms.persistence.repository.INodeIdGraficoRepository;

import org.hibernate.SessionFactory;

public class NodeIdGraficoRepository extends GenericPersistentEntityRepository<NodeIdGrafico, Integer> implements INodeIdGraficoRepository {

	public NodeIdGraficoRepository(SessionFactory sessionFactory) {
		super(sessionFactory, NodeIdGrafico.class);
	}
	
}
