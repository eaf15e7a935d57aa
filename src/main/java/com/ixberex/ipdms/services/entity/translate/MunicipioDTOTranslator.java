/*
 * Translates Municipio entities to and from MunicipioDTO with the default Dozer mapping. Single
 * items are created by the mapper. The collection forms append to and return the caller's
 * collection, or return null when either collection is null. mergeDTOIntoEntity copies DTO fields
 * onto an existing Municipio with the same default mapping.
 */
package com.ixberex.ipdms.services.entity.translate;

import com.ixberex.ipdms.modules.morada.ao.domain.Municipio;
import com.ixberex.ipdms.services.entity.dto.morada.MunicipioDTO;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;

public class MunicipioDTOTranslator extends
        AbstractEntityDTOTranslator<Municipio, MunicipioDTO> {

    @Override
    public MunicipioDTO toDTO(Municipio entity)
            throws TranslationException {
        return this.map(entity, MunicipioDTO.class);
    }

    @Override
    public Collection<MunicipioDTO> toDTO(
            Collection<Municipio> entities,
            Collection<MunicipioDTO> dataObjects)
            throws TranslationException {

        // Null in either collection gives null; an empty source returns the target collection as
        // given.
        if (entities == null || dataObjects == null) {
            return null;
        }
        for (Municipio entity : entities) {
            dataObjects.add(this.toDTO(entity));
        }
        return dataObjects;
    }

    @Override
    public Municipio toEntity(MunicipioDTO dto)
            throws TranslationException {
        return this.map(dto, Municipio.class);
    }

    @Override
    public Collection<Municipio> toEntity(
            Collection<MunicipioDTO> dataObjects,
            Collection<Municipio> entities)
            throws TranslationException {

        if (entities == null || dataObjects == null) {
            return null;
        }
        for (MunicipioDTO dataObject : dataObjects) {
            entities.add(this.toEntity(dataObject));
        }
        return entities;
    }

    @Override
    public void mergeDTOIntoEntity(Municipio entity,
            MunicipioDTO dto) throws TranslationException {
        // Writes into the caller's instance, keeping its identity, using the field mapping that
        // toEntity also uses.
        this.map(dto, entity);
    }
}
