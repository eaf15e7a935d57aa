/*
 * Declares a generic get and save contract for any IMorada subtype, built on
 * RepositoryLocaleDependent rather than the generic entity repository.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.IMorada;
import com.ixberex.persistence.RepositoryLocaleDependent;

public interface IMoradaIpdmsRepository<T extends IMorada> extends RepositoryLocaleDependent {

	public T get(Long id);
	public void save(T morada);

}
