package com.ixberex.ipdms.modules.resources;

import com.ixberex.ipdms.modules.resources.domain.ResourceCategory;
import com.ixberex.ipdms.persistence.repository.IPersistentEntityRepository;

/**
 * Repository for ResourceCategory; existsDesignated lets callers check for repeated designations.
 */
public interface IResourceCategoryRepository extends IPersistentEntityRepository<ResourceCategory, Long>
{
    /**
     * Check if a Resource Category exists with a particular designation
     *
     * @param designacao
     * @return
     */
    boolean existsDesignated(String designacao);
}
