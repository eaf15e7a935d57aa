package com.ixberex.ipdms.modules.dimensoes.persistence;

import com.ixberex.ipdms.modules.dimensoes.domain.ValorDimensional;

import java.util.List;
import java.util.UUID;

/**
 * ValorDimensional lookups are versioned by id and version; status filters active or deleted
 * values.
 */
public interface IValorDimensionalRepository
{
    ValorDimensional getLatest(int id);

    /**
     * Get specific version ValorDimensional by id
     *
     * @param id
     * @param version
     * @return
     */
    ValorDimensional get(int id, int version);

    /**
     * Only values marked active, as opposed to getAll and getAllDeleted.
     */
    List<ValorDimensional> getAllActivos();

    /**
     * Get List of ValorDimensional by NivelDimensional
     *
     * @param nivelDimensional
     * @param status
     * @return
     */
    List<ValorDimensional> getAllByNivelDimensional(int nivelDimensional, int status);

    /**
     * Top-level values of a dimensao, those with no parent, filtered by status.
     */
    List<ValorDimensional> getRootNodesByDimensao(int dimensao, int status);

    /**
     * Direct children of the given value in the value tree.
     */
    List<ValorDimensional> getFilhos(ValorDimensional valorDimensional);

    /**
     * Root values across all dimensions.
     */
    List<ValorDimensional> getValoresRoot();

    /**
     * Detaches the entity so later changes to it are not flushed.
     */
    void evict(ValorDimensional entity);

    /**
     * Get last version ValorDimensional by uuid
     *
     * @param uuid
     * @return
     */
    ValorDimensional getLatestByUUID(UUID uuid);

    /**
     * Returns every value regardless of status; getAllActivos and getAllDeleted narrow this.
     */
    List<ValorDimensional> getAll();

    /**
     * Only values marked deleted, the counterpart of getAllActivos.
     */
    List<ValorDimensional> getAllDeleted();

    /**
     * Save or Edit ValorDimensional object.
     *
     * @param valorDimensional
     * @param userId
     * @return true if the object was save or edit corretly, false in other case.
     */
    boolean saveLegacy(ValorDimensional valorDimensional, int userId);

    /**
     * Delete a ValorDimensional object.
     *
     * @param valorDimensional
     * @param userId
     * @return true if the object was deleted correctly, false in other case.
     */
    boolean deleteLegacy(ValorDimensional valorDimensional, int userId);

}
