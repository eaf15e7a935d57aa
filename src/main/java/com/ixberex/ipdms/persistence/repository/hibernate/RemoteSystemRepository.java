/*
 * Finds remote systems by name or by code, each as a single equality lookup that returns null when
 * nothing matches and lets Hibernate throw if more than one row matches.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.RemoteSystem;
import com.ixberex.ipdms.persistence.repository.IRemoteSystemRepository;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class RemoteSystemRepository extends GenericPersistentEntityRepository<RemoteSystem, Short> implements IRemoteSystemRepository {

    public RemoteSystemRepository(SessionFactory sessionFactory) {
        super(sessionFactory, RemoteSystem.class);
    }

    @Override
    public RemoteSystem getByName(String name) {
        return (RemoteSystem) getCriteria().add(Restrictions.eq("name", name)).uniqueResult();
    }

	@Override
	public RemoteSystem getBySigla(final String sigla) {
        return (RemoteSystem) getCriteria().add(Restrictions.eq("sigla", sigla)).uniqueResult();
	}
}
