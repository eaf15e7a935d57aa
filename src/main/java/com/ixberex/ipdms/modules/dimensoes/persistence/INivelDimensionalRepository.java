package com.ixberex.ipdms.modules.dimensoes.persistence;

import com.ixberex.ipdms.modules.dimensoes.domain.NivelDimensional;

import java.util.List;
import java.util.UUID;

/**
 * NivelDimensional lookups are versioned by id and version, like Dimensao.
 */
public interface INivelDimensionalRepository
{
    NivelDimensional getLatest(int id);

    /**
     * Get last version NivelDimensional by id
     *
     * @param id
     * @return
     */
    NivelDimensional loadLatest(int id);

    /**
     * Get specific version NivelDimensional by id
     *
     * @param id
     * @param version
     * @return
     */
    NivelDimensional get(int id, int version);

    /**
     * Levels of a dimensao under a given superior level, both identified by long ids while other
     * lookups take int.
     */
    List<NivelDimensional> getByDimensao(long dimensao_id, long nivelSuperior_id);

    List<NivelDimensional> getAll();

    /**
     * Returns the single level directly below superior.
     */
    NivelDimensional getNivelBySuperior(NivelDimensional superior);

    /**
     * Get last version NivelDimensional by uuid
     *
     * @param uuid
     * @return
     */
    NivelDimensional getLatestByUUID(UUID uuid);

    /**
     * Save or Edit NivelDimensional object.
     *
     * @param nivelDimensional
     * @param userId
     * @return true if the object was save or edit corretly, false in other case.
     */
    boolean saveLegacy(NivelDimensional nivelDimensional, int userId);

}
