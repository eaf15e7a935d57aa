/*
 * Looks up a record by its nid through the repositories from RepositoryFactory and copies its
 * latitude and longitude into a new LocationDPO. The two methods differ only in which repository
 * and which entity they read.
 */
package com.ixberex.agora.services.location;

import com.ixberex.agora.location.LocationDPO;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

public class LocationServiceImpl implements ILocationService {
	@Override
	public LocationDPO getLocationFromServicoOnline(int nid) {
		ServicoOnline so = RepositoryFactory.getServicoOnlineRepository().getProcessoByNid(nid);
		return new LocationDPO(so.getLatitude(), so.getLongitude());
	}

	@Override
	public LocationDPO getLocationFromSoLog(int nid) {
		SoLog soLog = RepositoryFactory.getSoLogRepository().getByNid(nid);
		return new LocationDPO(soLog.getLatitude(), soLog.getLongitude());
	}
}
