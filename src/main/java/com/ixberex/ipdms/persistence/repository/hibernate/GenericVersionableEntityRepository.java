/*
 * Base repository for versioned entities whose id pairs a number with a version. Lookups of the
 * current version go through getActivo. getActivo builds a criteria from restrictions supplied by
 * the injected IVersionableCriteriaHelper. getAll is narrowed by the same helper instead of
 * loading every row.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.VersionableEntity;
import com.ixberex.ipdms.persistence.exception.PersistentObjectNotFoundException;
import com.ixberex.ipdms.persistence.repository.IPersistentVersionableEntityRepository;
import com.ixberex.ipdms.persistence.repository.util.IVersionableCriteriaHelper;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;

public abstract class GenericVersionableEntityRepository<T extends VersionableEntity> extends
        GenericPersistentEntityRepository<T, VersionableEntity.Id> implements IPersistentVersionableEntityRepository<T> {

    private IVersionableCriteriaHelper criteriaHelper;

    public GenericVersionableEntityRepository(SessionFactory sessionFactory, Class<T> type,
            IVersionableCriteriaHelper criteriaHelper) {
        super(sessionFactory, type);
        this.criteriaHelper = criteriaHelper;
    }

    @SuppressWarnings("unchecked")
    public T get(long number, int version) {
        // The number is cast to int to build the composite id. get returns null when that exact
        // version is absent.
        return get(new VersionableEntity.Id((int) number, version));
    }

    @SuppressWarnings("unchecked")
    public T load(long number, int version) {
        return load(new VersionableEntity.Id((int) number, version));
    }

    public T getLatest(long number) {
        return getActivo(number);
    }

    /**
     * Same query as getLatest, but throws PersistentObjectNotFoundException carrying the number
     * when no active version exists.
     */
    public T loadLatest(long number) {
        T t = getActivo(number);
        if (t == null) {
            throw new PersistentObjectNotFoundException(getType(), number);
        }
        return t;
    }

    public T getLatest(T object) {
        return getActivo(object.getNumber());
    }

    @SuppressWarnings("unchecked")
    public List<T> getAll() {
        Criteria criteria = getCriteria();
        // Unlike the base loadAll, only rows that pass the helper's valid-content restrictions are
        // returned.
        criteriaHelper.addValidContentRestrictions(criteria);
        return criteria.list();
    }

    protected T getActivo(long number) {
        Criteria criteria = getCriteria();
        criteriaHelper.addActivoRestriction(criteria);
        criteriaHelper.addEntityNumberRestriction(criteria, number);
        // uniqueResult returns null when nothing matches and throws if more than one active row
        // has this number.
        return (T) criteria.uniqueResult();
    }

    protected IVersionableCriteriaHelper getCriteriaHelper() {
        return criteriaHelper;
    }

    public void save(T entity) {
        // Collections are refreshed before the Hibernate save. Unlike the base saveOrUpdate, save
        // persists the entity as a new instance.
        entity.refreshCollections();
        getHibernateTemplate().save(entity);
    }

    public void saveAndFlush(T entity) {
        save(entity);
        getSession().flush();
    }

    public void delete(long number) {
        // loadLatest throws when there is no active version, so only the active version is handed
        // to the base delete.
        delete(loadLatest(number));
    }
}
