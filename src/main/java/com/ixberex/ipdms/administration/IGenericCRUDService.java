/*
 * Generic get, save and saveAndFlush contract for entity type T keyed by PK.
 */
package com.ixberex.ipdms.administration;

public interface IGenericCRUDService<T, PK> {
	T get(PK id);
	void save(T entity);
	void saveAndFlush(T entity);
}
