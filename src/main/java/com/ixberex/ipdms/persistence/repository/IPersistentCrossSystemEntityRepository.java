/*
 * Extends the generic repository for entities implementing ICrossSystem with UUID-based lookups in
 * get and load forms.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.business.ICrossSystem;

import java.io.Serializable;
import java.util.UUID;

public interface IPersistentCrossSystemEntityRepository<T extends ICrossSystem, PK extends Serializable>  extends IPersistentEntityRepository<T, PK> {
	public T getByUUID(UUID id);
	/**
	 * Each lookup has an overload taking an existing T instead of a raw UUID.
	 */
	public T getByUUID(T cs);
	
	public T loadByUUID(UUID id);
	public T loadByUUID(T cs);
}
