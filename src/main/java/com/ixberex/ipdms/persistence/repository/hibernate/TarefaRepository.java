package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.Tarefa;
import com.ixberex.ipdms.persistence.repository.ITarefaRepository;

import org.hibernate.SessionFactory;

/**
 * Implementação do repositório de acesso à entidade de tarefa dos agendamentos
 *
 */
public class TarefaRepository extends GenericPersistentEntityRepository<Tarefa, Long>
        implements ITarefaRepository {

    /**
     * Only wires the generic repository to the Tarefa entity, with no queries of its own.
     */
    public TarefaRepository(SessionFactory sessionFactory) {
        super(sessionFactory, Tarefa.class);
    }
}
