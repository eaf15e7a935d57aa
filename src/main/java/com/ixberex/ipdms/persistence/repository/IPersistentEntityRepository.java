/*
 * Base contract shared by most repositories here. It is generic over the entity type and a
 * Serializable key, and covers single reads, full reads, saving, merging, evicting, deleting and
 * flushing.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.persistence.exception.PersistentObjectNotFoundException;

import java.io.Serializable;
import java.util.List;

public interface IPersistentEntityRepository<T, PK extends Serializable> {

    public T get(PK id);
    /**
     * Only load and the key-based delete declare PersistentObjectNotFoundException; get declares
     * no exception for a missing key.
     */
    public T load(PK id) throws PersistentObjectNotFoundException;

    public List<T> getAll();
    public void save(T entity);
    /**
     * Pairs save with an immediate flush; plain save leaves flushing to a later flush call.
     */
    public void saveAndFlush(T entity);
    public void evict(T entity);
    public void merge(T entity);
    public void delete(T entity);
    public void delete(PK id) throws PersistentObjectNotFoundException;
    public void deleteAll();
    public void flush();
}
