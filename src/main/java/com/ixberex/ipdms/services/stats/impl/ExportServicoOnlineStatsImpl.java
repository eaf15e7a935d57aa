/*
 * Supplies this system's stored stat entries to another system that pulls them. getAllStats loads
 * every entry, passes each one to the repository's deepEvictAndResetIds, and returns the same
 * list. getSystemIdentifier reports the local identifier.
 * CollectServicoOnlineStatsImpl.collectRemote calls both and saves the entries into its own
 * repository.
 */
package com.ixberex.ipdms.services.stats.impl;

import com.ixberex.ipdms.domain.business.config.ILocalSystemIdentifier;
import com.ixberex.ipdms.domain.entity.stats.ServicoOnlineStatEntry;
import com.ixberex.ipdms.persistence.repository.IServicoOnlineStatRepository;
import com.ixberex.ipdms.services.stats.ExportServicoOnlineStats;

import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

@Transactional
public class ExportServicoOnlineStatsImpl implements ExportServicoOnlineStats {

	private final ILocalSystemIdentifier systemIdentifier;
	private final IServicoOnlineStatRepository repository;

	public ExportServicoOnlineStatsImpl(IServicoOnlineStatRepository repository, ILocalSystemIdentifier systemIdentifier) {
		super();
		this.repository = repository;
		this.systemIdentifier = systemIdentifier;
	}

	@Override
	public String getSystemIdentifier() {
		return this.systemIdentifier.getIdentifier();
	}

	@Override
	public Collection<ServicoOnlineStatEntry> getAllStats() {
		List<ServicoOnlineStatEntry> all = repository.getAll();
		for (ServicoOnlineStatEntry so : all) {
			// Every loaded entry goes through this call before the list is returned, so callers
			// only receive entries it has processed.
			repository.deepEvictAndResetIds(so);
		}
		return all;

	}

}
