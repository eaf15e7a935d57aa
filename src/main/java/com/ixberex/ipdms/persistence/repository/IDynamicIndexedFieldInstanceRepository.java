/*
 * Extends the generic Long-keyed repository with one IndexedFieldInstance lookup from table, key
 * and value strings plus an int sigla hash.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.dynamic.IndexedFieldInstance;

public interface IDynamicIndexedFieldInstanceRepository extends IPersistentEntityRepository<IndexedFieldInstance, Long> {

    IndexedFieldInstance getIndexedFieldInstance(String table, String key, String value, int siglaHash);
}
