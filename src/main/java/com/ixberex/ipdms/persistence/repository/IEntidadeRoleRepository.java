/*
 * Extends the generic Long-keyed repository with a query returning a list of EntidadeRole for a
 * sigla.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.EntidadeRole;

import java.util.List;

public interface IEntidadeRoleRepository extends IPersistentEntityRepository<EntidadeRole, Long> {
  List<EntidadeRole> getBySigla(String sigla);
}
