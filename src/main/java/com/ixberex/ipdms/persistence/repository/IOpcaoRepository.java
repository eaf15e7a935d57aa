/*
 * Declares the Opcao repository, keyed by Long, with nothing beyond the generic entity operations.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.Opcao;

public interface IOpcaoRepository extends IPersistentEntityRepository<Opcao, Long> {

}
