/*
 * Repository for Resource entities keyed by Long, adding no methods beyond the inherited ones.
 */
package com.ixberex.ipdms.modules.resources;

import com.ixberex.ipdms.modules.resources.domain.Resource;
import com.ixberex.ipdms.persistence.repository.IPersistentEntityRepository;

public interface IResourceRepository extends IPersistentEntityRepository<Resource, Long>
{

}
