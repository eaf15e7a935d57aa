/*
 * Translates Colaborador entities to and from ColaboradorDTO using only the base class's default
 * Dozer mapping. The collection forms append each converted item to the caller's collection and
 * return that same collection. They return null when either collection is null. Merging a DTO into
 * an existing entity throws UnsupportedOperationException.
 */
package com.ixberex.ipdms.services.entity.translate;

import com.ixberex.ipdms.services.entity.dto.colaborador.ColaboradorDTO;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;
import com.ixberex.kcms.data.estrutura.Colaborador;

import java.util.Collection;

public class ColaboradorDTOTranslator extends
        AbstractEntityDTOTranslator<Colaborador, ColaboradorDTO> {

    @Override
    public ColaboradorDTO toDTO(Colaborador entity) throws TranslationException {
        return this.map(entity, ColaboradorDTO.class);
    }

    @Override
    public Collection<ColaboradorDTO> toDTO(Collection<Colaborador> entities,
            Collection<ColaboradorDTO> dataObjects) throws TranslationException {

        // Either collection being null gives null; an empty input returns the target collection
        // unchanged.
        if (entities == null || dataObjects == null) {
            return null;
        }
        for (Colaborador entity : entities) {
            dataObjects.add(this.toDTO(entity));
        }
        return dataObjects;
    }

    @Override
    public Colaborador toEntity(ColaboradorDTO dto) throws TranslationException {
        return this.map(dto, Colaborador.class);
    }

    @Override
    public Collection<Colaborador> toEntity(Collection<ColaboradorDTO> dataObjects,
            Collection<Colaborador> entities) throws TranslationException {

        // Same rule in the reverse direction; each DTO becomes a new Colaborador created by the
        // mapper.
        if (entities == null || dataObjects == null) {
            return null;
        }
        for (ColaboradorDTO dataObject : dataObjects) {
            entities.add(this.toEntity(dataObject));
        }
        return entities;
    }

    @Override
    public void mergeDTOIntoEntity(Colaborador entity, ColaboradorDTO dto)
            throws TranslationException {
        throw new UnsupportedOperationException("Method not implemented yet");
    }
}
