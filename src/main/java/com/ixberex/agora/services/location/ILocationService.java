/*
 * Resolves a LocationDPO from either a servico online id or a SoLog etapa.
 */
package com.ixberex.agora.services.location;

import com.ixberex.agora.location.LocationDPO;

public interface ILocationService {
	LocationDPO getLocationFromServicoOnline(int so);
	LocationDPO getLocationFromSoLog(int etapa);
}
