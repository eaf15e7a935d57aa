/*
 * Translates DistribuicaoEtapa entities to and from DistribuicaoEtapaDTO with the default Dozer
 * mapping, singly or over collections. The collection forms fill and return the caller's
 * collection, or return null if either collection is null. Updating an existing entity from a DTO
 * is refused with UnsupportedOperationException.
 */
package com.ixberex.ipdms.services.entity.translate;

import com.ixberex.ipdms.domain.entity.DistribuicaoEtapa;
import com.ixberex.ipdms.services.entity.dto.etapa.DistribuicaoEtapaDTO;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;

public class DistribuicaoEtapaDTOTranslator extends
        AbstractEntityDTOTranslator<DistribuicaoEtapa, DistribuicaoEtapaDTO> {

    @Override
    public DistribuicaoEtapaDTO toDTO(DistribuicaoEtapa entity)
            throws TranslationException {
        return this.map(entity, DistribuicaoEtapaDTO.class);
    }

    @Override
    public Collection<DistribuicaoEtapaDTO> toDTO(
            Collection<DistribuicaoEtapa> entities,
            Collection<DistribuicaoEtapaDTO> dataObjects)
            throws TranslationException {

        // A null source or target collection returns null; an empty source returns the target
        // untouched.
        if (entities == null || dataObjects == null) {
            return null;
        }
        for (DistribuicaoEtapa entity : entities) {
            dataObjects.add(this.toDTO(entity));
        }
        return dataObjects;
    }

    @Override
    public DistribuicaoEtapa toEntity(DistribuicaoEtapaDTO dto)
            throws TranslationException {
        // Dozer instantiates a new DistribuicaoEtapa, which is the only way this class produces an
        // entity from a DTO.
        return this.map(dto, DistribuicaoEtapa.class);
    }

    @Override
    public Collection<DistribuicaoEtapa> toEntity(
            Collection<DistribuicaoEtapaDTO> dataObjects,
            Collection<DistribuicaoEtapa> entities)
            throws TranslationException {

        if (entities == null || dataObjects == null) {
            return null;
        }
        for (DistribuicaoEtapaDTO dataObject : dataObjects) {
            entities.add(this.toEntity(dataObject));
        }
        return entities;
    }

    @Override
    public void mergeDTOIntoEntity(DistribuicaoEtapa entity,
            DistribuicaoEtapaDTO dto) throws TranslationException {
        // Any in-place update throws, so changed data has to go through toEntity as a new entity.
        throw new UnsupportedOperationException("Entity cannot be modified");
    }
}
