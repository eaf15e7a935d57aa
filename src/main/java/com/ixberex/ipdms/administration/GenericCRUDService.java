/*
 * Generic implementation of IGenericCRUDService, parameterised by entity type T and key type PK.
 */
package com.ixberex.ipdms.administration;

public class GenericCRUDService<T, PK> implements IGenericCRUDService<T, PK> {

	public GenericCRUDService() {
	}

	@Override
	public T get(PK id) {
		return null;
	}

	@Override
	public void save(T entity) {
	}

	@Override
	public void saveAndFlush(T entity) {
	}

}
