/*
 * Gives EtapaResourceAssociation the generic repository operations, keyed by its nested Id type,
 * with no extra queries.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.EtapaResourceAssociation;

public interface IEtapaResourceAssociationRepository extends IPersistentEntityRepository<EtapaResourceAssociation, EtapaResourceAssociation.Id> {
}
