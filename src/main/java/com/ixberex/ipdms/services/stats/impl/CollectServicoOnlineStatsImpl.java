/*
 * Builds a table of statistics about online services from local and remote data. collectLocal
 * deletes every stored stat entry, then turns each ServicoOnline returned by the process query
 * into a ServicoOnlineStatEntry and saves it. Each entry holds content and variant data, process
 * data, the principal entity and the open log stages with their users. collectRemote pulls entries
 * from each configured export service and saves them into the same repository, so a later
 * collectLocal also deletes those imported rows. Lists of users for an assigned-user value are
 * cached across runs.
 */
package com.ixberex.ipdms.services.stats.impl;

import com.ixberex.ipdms.domain.business.config.ILocalSystemIdentifier;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.EntidadeRole;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.ServicoOnlineEntidade;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.entity.stats.ServicoOnlineStatEntry;
import com.ixberex.ipdms.domain.entity.stats.SoLogEtapaStatEntry;
import com.ixberex.ipdms.domain.entity.stats.SoLogUserStatEntry;
import com.ixberex.ipdms.persistence.repository.IColaboradorRepository;
import com.ixberex.ipdms.persistence.repository.IServicoOnlineRepository;
import com.ixberex.ipdms.persistence.repository.IServicoOnlineStatRepository;
import com.ixberex.ipdms.persistence.repository.IVarianteRepository;
import com.ixberex.ipdms.services.stats.CollectServicoOnlineStats;
import com.ixberex.ipdms.services.stats.ExportServicoOnlineStats;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;
import com.ixberex.ipdms.utils.cache.LRUTimedCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring applies a transaction to the public methods, so the delete and the saves in collectLocal
 * share one transaction when called through the Spring proxy.
 */
@Transactional
public class CollectServicoOnlineStatsImpl implements CollectServicoOnlineStats {

	private static final Log log = LogFactory.getLog(CollectServicoOnlineStatsImpl.class);

	private final IServicoOnlineStatRepository repository;
	private final ILocalSystemIdentifier systemIdentifier;
	private final IServicoOnlineRepository soRepository;
	private final IColaboradorRepository colaboradorRepository;
	private final IVarianteRepository varianteRepository;
	/**
	 * Keyed by the assigned-user string of a log entry and kept across collectLocal calls, so a
	 * key seen before reuses its user list until the cache drops it.
	 */
	private final LRUTimedCache<String, List<SoLogUserStatEntry>> usersCache;
	/**
	 * Not set by the constructor and stays null until setRemoteStatsExportServices runs;
	 * remoteSystems then returns null and collectRemote collects nothing.
	 */
	private Collection<ExportServicoOnlineStats> remoteStatsExportServices;

	public CollectServicoOnlineStatsImpl(IServicoOnlineStatRepository repository, IServicoOnlineRepository soRepository, IColaboradorRepository colaboradorRepository, IVarianteRepository varianteRepository,
			ILocalSystemIdentifier systemIdentifier) {
		super();
		this.repository = repository;
		this.soRepository = soRepository;
		this.colaboradorRepository = colaboradorRepository;
		this.varianteRepository = varianteRepository;
		this.systemIdentifier = systemIdentifier;
		this.usersCache = new LRUTimedCache<String, List<SoLogUserStatEntry>>("COLSTATCACHE", 20, 180);
	}

	@Override
	public int collectLocal() {
		// Deletes every entry, including rows imported earlier by collectRemote.
		clearAll();
		log.info("Cleared all row of " + ServicoOnlineStatEntry.class);
		// Every criterion is null and both flags are false; the returned list drives the loop and
		// the returned count.
		List<ServicoOnline> activeSos = soRepository.getAllProcessosByCriteria(null, null, null, false, null, null, null, null, null, null, false, null, null);
		log.info("Collecting stats for " + activeSos.size() + " ServicoOnline objects");

		// Process each ServicoOnline object
		for (ServicoOnline servicoOnline : activeSos) {
			// A failure on one service is logged and skipped, so the remaining services are still
			// saved.
			try {
				ServicoOnlineStatEntry statEntry = toStatEntry(servicoOnline);
				repository.save(statEntry);
				log.info("Stat collected for ServicoOnline " + servicoOnline);
			} catch (Exception e) {
				log.warn("Error while collecting stat for ServicoOnline " + servicoOnline, e);
			}
		}
		// Counts the services queried, not the entries saved, so services that failed above are
		// included.
		return activeSos.size();
	}

	private ServicoOnlineStatEntry toStatEntry(ServicoOnline servicoOnline) {
		// Sigla and process fields come from the latest variant with the same content number,
		// while the variant title below comes from the service's own variant.
		Variante variante = this.varianteRepository.getLatest(servicoOnline.getVariante().getNumeroConteudo().intValue());
		ServicoOnlineStatEntry entry = new ServicoOnlineStatEntry();
		entry.setSystemId(this.systemIdentifier.getIdentifier());
		entry.setCreateDate(Calendar.getInstance());
		entry.setNumeroConteudo(servicoOnline.getNumeroConteudo());
		entry.setVersaoConteudo(servicoOnline.getVersaoConteudo());
		entry.setNumeroProcesso(servicoOnline.getIdProcessoEntidade());
		entry.setSiglaVariante(variante.getSigla());
		entry.setTituloVariante(servicoOnline.getVariante().getTitulo());
		entry.setSiglaProcesso(variante.getProcesso().getSigla());
		entry.setTituloProcesso(variante.getProcesso().getTitulo());
		entry.setSoCreationDate(servicoOnline.getDataPreenchimento());

		// Get the entidade of servicoOnline having the principal role.
		ServicoOnlineEntidade soent = getEntidadeWithProcessoRole(servicoOnline);
		if (soent != null) {
			entry.setNomeEntidade(soent.getId().getEntidade().getNome());
			entry.setNifEntidade(soent.getId().getEntidade().getNif());
			entry.setUuidEntidade(soent.getId().getEntidade().getUuid());
		}

		// Each open log entry becomes one stage entry.
		entry.addEtapas(toEtapaStatCollection(servicoOnline.getOpennedLogEntries()));
		return entry;
	}

	/**
	 * An empty set gives an empty collection.
	 */
	private Collection<SoLogEtapaStatEntry> toEtapaStatCollection(Set<SoLog> opennedEntries) {
		Collection<SoLogEtapaStatEntry> result = new ArrayList<SoLogEtapaStatEntry>();
		for (SoLog solog : opennedEntries) {
			SoLogEtapaStatEntry entry = new SoLogEtapaStatEntry();
			entry.setWorkflowActivity(solog.getEtapa().getWorkflowActivity());
			entry.setTituloEtapa(solog.getEtapa().getTitulo());
			entry.setBeginDateEtapa(solog.getBegindate());
			entry.addUsers(getUsers(solog.getAssigneduser()));
			result.add(entry);
		}
		return result;
	}

	private Collection<SoLogUserStatEntry> getUsers(String assignedUser) {
		// On a cache hit, every stage sharing this assigned-user value receives the same list
		// instance.
		List<SoLogUserStatEntry> list = usersCache.get(assignedUser);
		if (list == null) {
			list = new ArrayList<SoLogUserStatEntry>();
			// The workflow repository expands the assigned value into logins, and each login is
			// resolved to a collaborator with case ignored.
			List<String> findUsers = WorkflowEngineLocator.getInstance().getWfRepository().findUsers(assignedUser);
			for (String login : findUsers) {
				ColaboradorInfo col = colaboradorRepository.getByLoginIgnoreCase(login);
				list.add(SoLogUserStatEntry.valueOf(col));
			}
			// The list is cached even when empty, so an empty lookup is not repeated while the
			// entry lives.
			usersCache.put(assignedUser, list);
		}
		return list;
	}

	/**
	 * Gets the Entidade with the ProcessoRole of the Processo for the
	 * servicoOnline.
	 * 
	 * @param servicoOnline
	 *            The ServicoOnline object to be processed.
	 * @return The ServicoOnlineEntidade with the entidade having the principal
	 *         role defined in the Processo. May return null if not found.
	 */
	private ServicoOnlineEntidade getEntidadeWithProcessoRole(ServicoOnline servicoOnline) {
		if (CollectionUtils.isNotEmpty(servicoOnline.getEntidades())) {
			// Fetches the latest variant again to read the process's principal role. The first
			// entity whose role equals it is returned; no entities or no match gives null.
			Variante variante = this.varianteRepository.getLatest(servicoOnline.getVariante().getNumeroConteudo().intValue());
			EntidadeRole role = variante.getProcesso().getRolePrincipal();
			for (ServicoOnlineEntidade soent : servicoOnline.getEntidades()) {
				if (role.equals(soent.getId().getRole())) {
					return soent;
				}
			}
		}
		return null;

	}

	@Override
	public Collection<ExportServicoOnlineStats> remoteSystems() {
		return remoteStatsExportServices;
	}

	@Override
	public int collectRemote() {
		int collected = 0;
		// A null or empty collection returns 0.
		if (CollectionUtils.isNotEmpty(remoteStatsExportServices)) {
			for (ExportServicoOnlineStats remoteStatsService : remoteStatsExportServices) {
				log.debug("Collecting remote servicoonline stats from " + remoteStatsService.getSystemIdentifier());
				Collection<ServicoOnlineStatEntry> remoteStats = remoteStatsService.getAllStats();
				// Counts every entry received from this system before they are saved.
				collected += remoteStats.size();
				log.info("Collecting " + remoteStats.size() + " servicoonline stats from system " + remoteStatsService.getSystemIdentifier());
				for (ServicoOnlineStatEntry servicoOnlineStatEntry : remoteStats) {
					repository.save(servicoOnlineStatEntry);
				}
				log.info("Collected all stats entries from " + remoteStatsService.getSystemIdentifier());
			}
		}
		return collected;
	}

	/**
	 * Setter injection for the remote services; collectRemote and remoteSystems read whatever
	 * collection is set here.
	 */
	public void setRemoteStatsExportServices(Collection<ExportServicoOnlineStats> remoteStatsExportServices) {
		this.remoteStatsExportServices = remoteStatsExportServices;
	}

	/**
	 * Removes all rows in repository.
	 */
	private void clearAll() {
		repository.deleteAll();
	}

}
