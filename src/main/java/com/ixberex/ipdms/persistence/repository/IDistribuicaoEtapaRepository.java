/*
 * Gives DistribuicaoEtapa the generic repository operations with an Integer key and nothing more.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.DistribuicaoEtapa;

public interface IDistribuicaoEtapaRepository extends IPersistentEntityRepository<DistribuicaoEtapa, Integer> {
}
