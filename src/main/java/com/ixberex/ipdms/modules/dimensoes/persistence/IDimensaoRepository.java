package com.ixberex.ipdms.modules.dimensoes.persistence;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.integration.hibernate.util.OrderBy;
import com.ixberex.ipdms.modules.dimensoes.domain.Dimensao;

import java.util.List;
import java.util.UUID;

/**
 * Dimensao lookups are versioned: an id names the entity across versions, and a version picks one
 * of them.
 */
public interface IDimensaoRepository
{
    /**
     * Returns the newest version for the id; loadLatest below is the documented variant for the
     * same purpose.
     */
    Dimensao getLatest(int id);

    /**
     * Get last version Dimensao by id
     *
     * @param id
     * @return
     */
    Dimensao loadLatest(int id);

    /**
     * Get specific version Dimensao by id
     *
     * @param id
     * @param version
     * @return
     */
    Dimensao get(int id, int version);

    List<Dimensao> getAll();

    /**
     * Paged search by sigla and nome, ordered by bean; pageNo selects which page is returned.
     */
    Pageable<Dimensao> getAll(String sigla, String nome, OrderBy bean, int pageNo);

    /**
     * Detaches the entity from the persistence session so later changes to it are not flushed.
     */
    void evict(Dimensao entity);

    /**
     * Get last version Dimensao by uuid
     *
     * @param uuid
     * @return
     */
    Dimensao getLatestByUUID(UUID uuid);

    /**
     * Get last version Dimensao by filtro and without excluded Dimensao
     *
     * @param filtro
     * @param excluded
     * @return
     */
    List<Dimensao> getDimensoesWithExcludeAndByFiltro(String filtro, Dimensao excluded);

    /**
     * Unlike getAll, the name says this includes inactive Dimensao records as well.
     */
    List<Dimensao> getAllActiveAndInactive();

    /**
     * Get last version Dimensao by sigla
     *
     * @param sigla
     * @return
     */
    Dimensao getBySigla(String sigla);

    /**
     * Save or Edit Dimensao object.
     *
     * @param dimensao
     * @param userId
     * @return true if the object was save or edit corretly, false in other case.
     */
    boolean saveLegacy(Dimensao dimensao, int userId);

}
