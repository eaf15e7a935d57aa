/*
 * Base repository for entities that carry a UUID, adding lookup by that UUID on top of the generic
 * Hibernate repository. The get variants return null when nothing matches, and the load variants
 * turn that null into PersistentObjectNotFoundException.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.business.ICrossSystem;
import com.ixberex.ipdms.persistence.exception.PersistentObjectNotFoundException;
import com.ixberex.ipdms.persistence.repository.IPersistentCrossSystemEntityRepository;

import java.io.Serializable;
import java.util.UUID;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public abstract class GenericPersistentCrossSystemEntityRepository<T extends ICrossSystem, PK extends Serializable> extends
        GenericPersistentEntityRepository<T, PK> implements IPersistentCrossSystemEntityRepository<T, PK> {

    public GenericPersistentCrossSystemEntityRepository(SessionFactory sessionFactory, Class<T> type) {
        super(sessionFactory, type);
    }

    /**
     * Uses only the uuid of the given instance, so a transient copy can find its persisted
     * counterpart.
     */
    public T getByUUID(T t) {
        return getByUUID(t.getUuid());
    }

    public T loadByUUID(T t) {
        return loadByUUID(t.getUuid());
    }

    @SuppressWarnings("unchecked")
    public T getByUUID(UUID uuid) {
        // uniqueResult yields null when no row matches and throws if several rows share the UUID.
        return (T) getCriteria().add(Restrictions.eq("uuid", uuid)).uniqueResult();
    }

    public T loadByUUID(UUID uuid) {
        T t = getByUUID(uuid);
        if (t == null) {
            throw new PersistentObjectNotFoundException(getType(), "uuid: " + uuid);
        }
        return t;
    }
}
