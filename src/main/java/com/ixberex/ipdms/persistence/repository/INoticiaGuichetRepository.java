/*
 * Declares the NoticiaGuichet repository contract keyed by Long, adding a query filtered by a tipo
 * string and an unfiltered valid query.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.NoticiaGuichet;

import java.util.List;

public interface INoticiaGuichetRepository extends IPersistentEntityRepository<NoticiaGuichet, Long>  {
    public List<NoticiaGuichet> getAll(String tipo);
    public List<NoticiaGuichet> getAllValid();
}
