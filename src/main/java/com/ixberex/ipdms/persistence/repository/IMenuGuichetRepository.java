/*
 * Declares the MenuGuichet repository contract keyed by Long, adding two root-node queries to the
 * inherited generic entity operations.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.MenuGuichet;

import java.util.List;

public interface IMenuGuichetRepository extends IPersistentEntityRepository<MenuGuichet, Long> {
    public List<MenuGuichet> getRootNodes();
    public List<MenuGuichet> getValidRootNodes(Boolean valid, Boolean required);
}
