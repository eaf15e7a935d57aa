/*
 * Gives EtapaTarefa the generic operations keyed by its nested Id type only.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.EtapaTarefa;

public interface IEtapaTarefaRepository extends IPersistentEntityRepository<EtapaTarefa, EtapaTarefa.Id> {
}
