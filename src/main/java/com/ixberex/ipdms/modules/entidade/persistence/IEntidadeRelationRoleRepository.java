package com.ixberex.ipdms.modules.entidade.persistence;

import com.ixberex.ipdms.modules.entidade.domain.EntidadeRelationRole;
import com.ixberex.ipdms.persistence.repository.IPersistentEntityRepository;

/**
 * Repository for EntidadeRelationRole entities keyed by Long, looked up by sigla.
 */
public interface IEntidadeRelationRoleRepository extends IPersistentEntityRepository<EntidadeRelationRole, Long>
{
    /**
     * Recuperar uma instância por sigla
     * 
     * @param sigla
     * @return {@link EntidadeRelationRole} ou null, caso nenhuma encontrada
     */
    EntidadeRelationRole getBySigla(String sigla);
}
