/*
 * Declares the MenuItemGuichet repository contract keyed by Long, with item queries scoped to one
 * MenuGuichet.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.MenuGuichet;
import com.ixberex.ipdms.domain.entity.MenuItemGuichet;

import java.util.List;

public interface IMenuItemGuichetRepository extends IPersistentEntityRepository<MenuItemGuichet, Long>{
    public List<MenuItemGuichet> getAllByMenu(MenuGuichet menu);
    /**
     * The valid and active flags are boxed Boolean, so callers can pass null; the effect of null
     * is left to the implementation.
     */
    public List<MenuItemGuichet> getAllValidByMenu(MenuGuichet menu, Boolean valid, Boolean active);
}
