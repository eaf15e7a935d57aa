/*
 * Synchronizes every Organica through the base class's syncronizeAll, except that getAll sorts the
 * repository's list by id, lowest first, so entities are sent in ascending id order.
 */
package com.ixberex.ipdms.services.domain.organica;

import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.integration.ipdms.service.SendObjectToRemoteIPDMS;
import com.ixberex.ipdms.persistence.repository.IOrganicaRepository;
import com.ixberex.ipdms.services.domain.common.SyncronizeEntityServiceImpl;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SyncronizeOrganicaServiceImpl extends SyncronizeEntityServiceImpl<Organica> {

	private final IOrganicaRepository repository;

	public SyncronizeOrganicaServiceImpl(IOrganicaRepository repository, SendObjectToRemoteIPDMS<Organica> service) {
		super(service);
		this.repository = repository;
	}

	@Override
	public String getEntity() {
		return Organica.class.getName();
	}

	@Override
	protected List<Organica> getAll() {
		List<Organica> all = this.repository.getAll();
		// A null or empty list is returned unsorted.
		if (CollectionUtils.isNotEmpty(all)) {
			// Sorts the list in place, so the list the repository returns must be modifiable.
			Collections.sort(all, BYIDDESC);
		}
		return all;
	}

	// Orders by id, lowest first
	private static final Comparator<Organica> BYIDDESC = new Comparator<Organica>() {
		@Override
		public int compare(Organica o1, Organica o2) {
			// The difference of the two ids decides the order, e.g. ids 3 and 10 give -7, so 3
			// comes first.
			return (int) (o1.getId() - o2.getId());
		}
	};

	private static final Log log = LogFactory.getLog(SyncronizeOrganicaServiceImpl.class);

	@Override
	protected Log getLog() {
		return log;
	}

}
