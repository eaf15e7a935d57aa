/*
 * Detaches a statistics entry together with its steps and their users from the Hibernate session
 * and zeroes all their ids, so the object tree no longer matches the rows it was loaded from. The
 * collections are initialised before the first eviction, because once the entry is detached its
 * lazy collections can no longer be loaded.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.stats.ServicoOnlineStatEntry;
import com.ixberex.ipdms.domain.entity.stats.SoLogEtapaStatEntry;
import com.ixberex.ipdms.domain.entity.stats.SoLogUserStatEntry;
import com.ixberex.ipdms.persistence.repository.IServicoOnlineStatRepository;

import java.util.HashSet;
import java.util.Set;

import org.hibernate.SessionFactory;

public class ServicoOnlineStatRepository extends GenericPersistentEntityRepository<ServicoOnlineStatEntry, Long> implements IServicoOnlineStatRepository {

	public ServicoOnlineStatRepository(SessionFactory sessionFactory) {
		super(sessionFactory, ServicoOnlineStatEntry.class);
	}

	@Override
	public void deepEvictAndResetIds(ServicoOnlineStatEntry entry) {
		// Force hibernate to load etapas and users collections
		for (SoLogEtapaStatEntry e : entry.getEtapas()) {
			// Calling size() initialises each step's users collection, and iterating the steps
			// initialises the steps collection itself.
			e.getUsers().size();
		}

		getSession().evict(entry);
		// Each level is evicted before its id is cleared so the session does not track the changed
		// id on a managed object.
		entry.setId(0L);

		// The children are moved into plain HashSets that replace the session-bound collections;
		// the same objects are kept, and only the containers and the ids change.
		Set<SoLogEtapaStatEntry> etapas = new HashSet<>();
		for (SoLogEtapaStatEntry e : entry.getEtapas()) {
			getSession().evict(e);
			e.setId(0L);

			Set<SoLogUserStatEntry> users = new HashSet<>();
			for (SoLogUserStatEntry u : e.getUsers()) {
				getSession().evict(u);
				u.setId(0L);
				users.add(u);
			}
			e.setUsers(users);
			etapas.add(e);
		}
		entry.setEtapas(etapas);
	}
}
