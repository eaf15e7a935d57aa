/*
 * Reads geographic service records: one by Long id, or separate lists of GeographicServiceWms and
 * GeographicServiceWfs entries, all through the geographic service repository.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.GeographicService;
import com.ixberex.ipdms.domain.entity.GeographicServiceWfs;
import com.ixberex.ipdms.domain.entity.GeographicServiceWms;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.List;

public class GeographicServiceService implements IGeographicServiceService {

	public GeographicServiceService() {
	}

	public GeographicService get(Long id) {
		return RepositoryFactory.getGeographicServiceRepository().get(id);
	}

	@Override
	public List<GeographicServiceWms> getAllWms() {
		return RepositoryFactory.getGeographicServiceRepository().getAllWms();
	}

	@Override
	public List<GeographicServiceWfs> getAllWfs() {
		return RepositoryFactory.getGeographicServiceRepository().getAllWfs();
	}
}
