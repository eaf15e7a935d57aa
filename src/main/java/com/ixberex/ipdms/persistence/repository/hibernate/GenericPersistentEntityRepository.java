package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.persistence.exception.PersistentObjectNotFoundException;
import com.ixberex.ipdms.persistence.repository.IPersistentEntityRepository;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.SessionFactoryUtils;

/**
 * Generic {@link IPersistentEntityRepository} implentation.
 * 
 * @param <T> Tipo de entidade tratado por este repositório.
 * @param <PK> Tipo do identificador da entidade.
 * 
 */
public class GenericPersistentEntityRepository<T, PK extends Serializable> implements IPersistentEntityRepository<T, PK> {

    private Class<T> type;

    private HibernateTemplate hibernateTemplate;

    /**
     * Each repository wraps its own HibernateTemplate over the shared SessionFactory.
     */
    public GenericPersistentEntityRepository(SessionFactory sessionFactory, Class<T> type) {
        this.type = type;
        this.hibernateTemplate = new HibernateTemplate(sessionFactory);
    }

    protected final Class<T> getType() {
        return type;
    }

    /**
     * Returns null when no row has this id.
     */
    @SuppressWarnings("unchecked")
    public T get(PK id) {
        return (T) getHibernateTemplate().get(getType(), id);
    }

    protected final HibernateTemplate getHibernateTemplate() {
        return hibernateTemplate;
    }

    /**
     * Throwing counterpart of get.
     */
    public T load(PK id) throws PersistentObjectNotFoundException {
        T entity = get(id);
        if (entity == null) {
            throw new PersistentObjectNotFoundException(getType(), id);
        }
        return entity;
    }

    @SuppressWarnings("unchecked")
    public List<T> getAll() {
        return (List<T>) getHibernateTemplate().loadAll(getType());
    }

    /**
     * Hard delete through the template; subclasses may override with soft deletes.
     */
    public void delete(T entity) {
        getHibernateTemplate().delete(entity);
    }

    /**
     * Goes through delete(T), so an overriding soft delete also applies here.
     */
    public void delete(PK id) throws PersistentObjectNotFoundException {
        T entity = get(id);
        if (entity == null) {
            throw new PersistentObjectNotFoundException(getType(), id);
        }
        delete(entity);
    }

    /**
     * Loads every entity before deleting each one, then flushes so the deletes are issued at once.
     * Uses getAll, so a subclass that filters getAll only deletes what it returns.
     */
    public void deleteAll() {
        for (T entity : getAll()) {
            delete(entity);
        }
        getSession().flush();
    }

    /**
     * saveOrUpdate inserts transient entities and updates detached ones.
     */
    public void save(T entity) {
        getHibernateTemplate().saveOrUpdate(entity);
    }

    public void saveAndFlush(T entity) {
        save(entity);
        getSession().flush();
    }

    /**
     * Criteria over this repository's entity type, bound to the current session.
     */
    protected Criteria getCriteria() {
        return getSession().createCriteria(getType());
    }

    /**
     * The merged copy returned by Hibernate is discarded; the argument itself stays detached.
     */
    public void merge(T entity) {
        getSession().merge(entity);
    }

    public void evict(T entity) {
        getSession().evict(entity);
    }

    public void flush() {
        getSession().flush();
    }

    /**
     * Obtain the current {@link Session Hibernate Session}, creating a new one if necessary. Allows for unconditional creation if the "allowCreate" flag on the HibernateTemplate is "true".
     * 
     * @return the Hibernate Session
     * @throws DataAccessResourceFailureException if the Session couldn't be created
     * @throws IllegalStateException if HibernateTemplate is configured to not allow create and no existing Session found
     */
    protected final Session getSession() throws DataAccessResourceFailureException, IllegalStateException {
        return getSession(hibernateTemplate.isAllowCreate());
    }

    /**
     * Obtain the current {@link Session Hibernate Session}, creating a new one if necessary when "allowCreate" is "true".
     * 
     * @return the Hibernate Session
     * @throws DataAccessResourceFailureException if the Session couldn't be created
     * @throws IllegalStateException if "allowCreate" is "false" and no existing Session found
     */
    protected final Session getSession(boolean allowCreate) throws DataAccessResourceFailureException,
            IllegalStateException {
        // Without allowCreate only an existing bound session is used. With it, a session may be
        // opened with the template's interceptor and exception translator.
        return !allowCreate ? SessionFactoryUtils.getSession(hibernateTemplate.getSessionFactory(), false)
                : SessionFactoryUtils.getSession(hibernateTemplate.getSessionFactory(),
                        hibernateTemplate.getEntityInterceptor(), hibernateTemplate.getJdbcExceptionTranslator());
    }

    /**
     * Convert the given HibernateException to an appropriate exception from the <code>org.springframework.dao</code> hierarchy.
     * 
     * @param ex HibernateException that occured
     * @return the corresponding DataAccessException instance
     */
    protected final DataAccessException convertHibernateAccessException(HibernateException ex) {
        return hibernateTemplate.convertHibernateAccessException(ex);
    }

}
