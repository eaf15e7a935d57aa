/*
 * Translates EntidadeRole entities to and from EntidadeRoleDTO with the default Dozer mapping,
 * singly or over collections. The collection forms append to the caller's collection and return
 * it. They return null when either collection is null. In-place updates are refused:
 * mergeDTOIntoEntity always throws UnsupportedOperationException.
 */
package com.ixberex.ipdms.services.entity.translate;

import com.ixberex.ipdms.domain.entity.EntidadeRole;
import com.ixberex.ipdms.services.entity.dto.processo.EntidadeRoleDTO;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;

public class EntidadeRoleDTOTranslator extends
        AbstractEntityDTOTranslator<EntidadeRole, EntidadeRoleDTO> {

     @Override
    public EntidadeRoleDTO toDTO(EntidadeRole entity)
            throws TranslationException {
        return this.map(entity, EntidadeRoleDTO.class);
    }

    @Override
    public Collection<EntidadeRoleDTO> toDTO(
            Collection<EntidadeRole> entities,
            Collection<EntidadeRoleDTO> dataObjects)
            throws TranslationException {

        // Null in either collection gives null; otherwise each entity is converted and appended in
        // iteration order.
        if (entities == null || dataObjects == null) {
            return null;
        }
        for (EntidadeRole entity : entities) {
            dataObjects.add(this.toDTO(entity));
        }
        return dataObjects;
    }

    @Override
    public EntidadeRole toEntity(EntidadeRoleDTO dto)
            throws TranslationException {
        // A new EntidadeRole is always created by the mapper; this is the only way to get an
        // entity from a DTO here.
        return this.map(dto, EntidadeRole.class);
    }

    @Override
    public Collection<EntidadeRole> toEntity(
            Collection<EntidadeRoleDTO> dataObjects,
            Collection<EntidadeRole> entities)
            throws TranslationException {

        if (entities == null || dataObjects == null) {
            return null;
        }
        for (EntidadeRoleDTO dataObject : dataObjects) {
            entities.add(this.toEntity(dataObject));
        }
        return entities;
    }

    @Override
    public void mergeDTOIntoEntity(EntidadeRole entity,
            EntidadeRoleDTO dto) throws TranslationException {
        // Any update attempt throws, so changed data must be turned into a new entity through
        // toEntity.
        throw new UnsupportedOperationException("Entity cannot be modified");
    }
}
