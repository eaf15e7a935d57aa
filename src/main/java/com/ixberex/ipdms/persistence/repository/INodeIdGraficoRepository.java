/*
 * Declares the NodeIdGrafico repository, keyed by Integer, with nothing beyond the generic entity
 * operations.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.NodeIdGrafico;

public interface INodeIdGraficoRepository extends IPersistentEntityRepository<NodeIdGrafico, Integer>  {

}
