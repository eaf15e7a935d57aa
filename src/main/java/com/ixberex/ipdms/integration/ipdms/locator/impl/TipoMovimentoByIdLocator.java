/*
 * Maps an incoming TipoMovimento to the local entity with the same id by passing the received
 * object's id to the repository's load; no other field of the received object is consulted.
 */
package com.ixberex.ipdms.integration.ipdms.locator.impl;

import com.ixberex.ipdms.domain.entity.TipoMovimento;
import com.ixberex.ipdms.persistence.repository.IPersistentEntityRepository;

/**
 * Description: Locator by ID for TipoMovimento
 */
public class TipoMovimentoByIdLocator extends
        GenericDomainObjectLocator<TipoMovimento> {
    private final IPersistentEntityRepository<TipoMovimento, Long> repository;

    public TipoMovimentoByIdLocator(
            IPersistentEntityRepository<TipoMovimento, Long> repository) {
        this.repository = repository;
    }

    @Override
    public TipoMovimento find(TipoMovimento remote) {
        return repository.load(remote.getId());
    }
}
