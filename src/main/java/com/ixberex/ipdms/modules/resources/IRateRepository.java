package com.ixberex.ipdms.modules.resources;

import com.ixberex.ipdms.modules.resources.domain.Rate;
import com.ixberex.ipdms.persistence.repository.IPersistentEntityRepository;

/**
 * Repository for Rate entities; existsDesignated checks designations before saving a Rate.
 */
public interface IRateRepository extends IPersistentEntityRepository<Rate, Long>
{
   
    /**
     * Check if a Rate exists with a particular designation
     *
     * @param designacao
     * @return
     */
    boolean existsDesignated(String designacao);

}
