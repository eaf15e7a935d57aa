package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.stats.ServicoOnlineStatEntry;

/**
 * Besides the inherited operations, adds detaching an entry and resetting its ids.
 */
public interface IServicoOnlineStatRepository extends IPersistentEntityRepository<ServicoOnlineStatEntry, Long> {

    /**
     * Evicts the input entity from the DB cache and resets the object id's.
     *
     * @param entityToUnattach the entity to detach
     */
    public void deepEvictAndResetIds(ServicoOnlineStatEntry entityToUnattach);
}
