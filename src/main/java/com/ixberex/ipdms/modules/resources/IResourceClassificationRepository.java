package com.ixberex.ipdms.modules.resources;

import com.ixberex.ipdms.modules.resources.domain.ResourceClassification;
import com.ixberex.ipdms.persistence.repository.IPersistentEntityRepository;

/**
 * Repository for ResourceClassification; existsDesignated lets callers check for a repeated
 * designation.
 */
public interface IResourceClassificationRepository extends IPersistentEntityRepository<ResourceClassification, Long>
{
    /**
     * Check if a Resource Classification exists with a particular designation
     *
     * @param designacao
     * @return
     */
    boolean existsDesignated(String designacao);
}
