package com.ixberex.ipdms.services.stats;

import com.ixberex.ipdms.domain.entity.stats.ServicoOnlineStatEntry;

import java.util.Collection;

/**
 * Exporta as estatisticas de um servidor remoto.
 */
public interface ExportServicoOnlineStats {
	/**
	 * Names the remote server that the stats belong to.
	 */
	public String getSystemIdentifier();
	
	public Collection<ServicoOnlineStatEntry> getAllStats();
}
