/*
 * Extends the generic Long-keyed repository for GeographicService with lists of its WMS and WFS
 * subtypes, each offered in an all variant and a global variant.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.GeographicService;
import com.ixberex.ipdms.domain.entity.GeographicServiceWfs;
import com.ixberex.ipdms.domain.entity.GeographicServiceWms;

import java.util.List;

public interface IGeographicServiceRepository extends IPersistentEntityRepository<GeographicService, Long> {

  List<GeographicServiceWms> getAllWms();
  List<GeographicServiceWfs> getAllWfs();
  
  List<GeographicServiceWms> getGlobalWms();
  List<GeographicServiceWfs> getGlobalWfs();
}
