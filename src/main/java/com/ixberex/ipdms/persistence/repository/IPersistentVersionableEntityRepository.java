/*
 * Specializes the generic repository for entities keyed by VersionableEntity.Id, so each record is
 * addressed by a long id plus an int version.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.VersionableEntity;

public interface IPersistentVersionableEntityRepository<T> extends IPersistentEntityRepository<T, VersionableEntity.Id>  {
    public T get(long id, int version);
    public T load(long id, int version);
    /**
     * The latest forms take only the id, or an existing instance, and leave the choice of version
     * to the implementation.
     */
    public T getLatest(long id);
    public T loadLatest(long id);
    public T getLatest(T versionable);
    /**
     * Deletes by bare long id, alongside the inherited deletes that take the full composite key.
     */
    public void delete(long id);
}
