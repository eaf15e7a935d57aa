/*
 * Translates Entidade entities to and from EntidadeDTO with the default Dozer mapping. Single
 * items are created by the mapper. The collection forms fill and return the caller's collection,
 * or return null when either collection is null. mergeDTOIntoEntity updates an existing Entidade
 * in place with that same default mapping.
 */
package com.ixberex.ipdms.services.entity.translate;

import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.services.entity.dto.entidade.EntidadeDTO;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;

public class EntidadeDTOTranslator extends
        AbstractEntityDTOTranslator<Entidade, EntidadeDTO> {

     @Override
    public EntidadeDTO toDTO(Entidade entity)
            throws TranslationException {
        return this.map(entity, EntidadeDTO.class);
    }

    @Override
    public Collection<EntidadeDTO> toDTO(
            Collection<Entidade> entities,
            Collection<EntidadeDTO> dataObjects)
            throws TranslationException {

        // Either collection null means a null result; an empty input returns the target as given.
        if (entities == null || dataObjects == null) {
            return null;
        }
        for (Entidade entity : entities) {
            dataObjects.add(this.toDTO(entity));
        }
        return dataObjects;
    }

    @Override
    public Entidade toEntity(EntidadeDTO dto)
            throws TranslationException {
        return this.map(dto, Entidade.class);
    }

    @Override
    public Collection<Entidade> toEntity(
            Collection<EntidadeDTO> dataObjects,
            Collection<Entidade> entities)
            throws TranslationException {

        if (entities == null || dataObjects == null) {
            return null;
        }
        for (EntidadeDTO dataObject : dataObjects) {
            entities.add(this.toEntity(dataObject));
        }
        return entities;
    }

    @Override
    public void mergeDTOIntoEntity(Entidade entity,
            EntidadeDTO dto) throws TranslationException {
        // Copies onto the existing entity, keeping its identity, with the same field mapping
        // toEntity uses.
        this.map(dto, entity);
    }
}
