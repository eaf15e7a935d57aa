/*
 * Translates Dimensao entities and their NivelDimensional levels to and from DTOs. Creating
 * objects in either direction uses the default mapping. Merging a DTO into an existing Dimensao
 * uses the named mapping dimensaoNoRelations instead. The level methods map onto a fresh or a
 * given NivelDimensional instance with the default mapping, apart from the parent dimension.
 */
package com.ixberex.ipdms.services.entity.translate;

import com.ixberex.ipdms.modules.dimensoes.domain.Dimensao;
import com.ixberex.ipdms.modules.dimensoes.domain.NivelDimensional;
import com.ixberex.ipdms.services.entity.dto.dimensao.DimensaoDTO;
import com.ixberex.ipdms.services.entity.dto.dimensao.NivelDimensionalDTO;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;

public class DimensaoDTOTranslator extends
        AbstractEntityDTOTranslator<Dimensao, DimensaoDTO> {

    @Override
    public DimensaoDTO toDTO(Dimensao entity) throws TranslationException {
        return this.map(entity, DimensaoDTO.class);
    }

    @Override
    public Collection<DimensaoDTO> toDTO(Collection<Dimensao> entities,
            Collection<DimensaoDTO> dataObjects) throws TranslationException {

        // Null in either collection gives null; otherwise results are appended to the caller's
        // collection and it is returned.
        if (entities == null || dataObjects == null) {
            return null;
        }
        for (Dimensao entity : entities) {
            dataObjects.add(this.toDTO(entity));
        }
        return dataObjects;
    }

    @Override
    public Dimensao toEntity(DimensaoDTO dto) throws TranslationException {
        return this.map(dto, Dimensao.class);
    }

    @Override
    public Collection<Dimensao> toEntity(Collection<DimensaoDTO> dataObjects,
            Collection<Dimensao> entities) throws TranslationException {

        if (entities == null || dataObjects == null) {
            return null;
        }
        for (DimensaoDTO dataObject : dataObjects) {
            entities.add(this.toEntity(dataObject));
        }
        return entities;
    }

    @Override
    public void mergeDTOIntoEntity(Dimensao entity, DimensaoDTO dto)
            throws TranslationException {
        // Updates the given instance in place with dimensaoNoRelations, so an update can copy a
        // different field set than toEntity, which uses the default mapping.
        this.map(dto, entity, "dimensaoNoRelations");
    }

    public NivelDimensional toNivelDimensional(NivelDimensionalDTO dto) {
        // The instance is created here and filled in place; a TranslationException from the
        // mapping still propagates even though no throws clause is declared.
        NivelDimensional nivelDimensional = new NivelDimensional();
        this.map(dto, nivelDimensional);

        return nivelDimensional;
    }

    public void mergeDTOIntoNivelDimensional(NivelDimensional nivelDimensional,
            NivelDimensionalDTO dto) {
        // Same default mapping as toNivelDimensional, but onto the caller's existing object.
        this.map(dto, nivelDimensional);
    }

}
