/*
 * Fetches one GeographicService by id, or returns every entry as a list of GeographicServiceWms or
 * GeographicServiceWfs objects.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.GeographicService;
import com.ixberex.ipdms.domain.entity.GeographicServiceWfs;
import com.ixberex.ipdms.domain.entity.GeographicServiceWms;

import java.util.List;

public interface IGeographicServiceService {
	GeographicService get(Long geographicServiceId);
	List<GeographicServiceWms> getAllWms();
	List<GeographicServiceWfs> getAllWfs();
}
