/*
 * Declares the Tarefa repository, keyed by Long, with nothing beyond the generic entity
 * operations.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.Tarefa;

public interface ITarefaRepository extends IPersistentEntityRepository<Tarefa, Long> {

}
