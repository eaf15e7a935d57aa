/*
 * Translates Etapa entities to and from EtapaDTO. Entity-to-DTO uses the default Dozer mapping.
 * Both creating and updating an Etapa use the named mapping etapaNoRelations onto an instance this
 * class controls. New and merged entities therefore receive the same field set. The collection
 * forms fill and return the caller's collection, or return null if either is null.
 */
package com.ixberex.ipdms.services.entity.translate;

import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.services.entity.dto.etapa.EtapaDTO;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;

public class EtapaDTOTranslator extends
        AbstractEntityDTOTranslator<Etapa, EtapaDTO> {

    @Override
    public EtapaDTO toDTO(Etapa entity) throws TranslationException {
        return this.map(entity, EtapaDTO.class);
    }

    @Override
    public Collection<EtapaDTO> toDTO(Collection<Etapa> entities,
            Collection<EtapaDTO> dataObjects) throws TranslationException {

        // Null in either collection gives null; otherwise converted items are appended to the
        // supplied collection.
        if (entities == null || dataObjects == null) {
            return null;
        }
        for (Etapa entity : entities) {
            dataObjects.add(this.toDTO(entity));
        }
        return dataObjects;
    }

    @Override
    public Etapa toEntity(EtapaDTO dto) throws TranslationException {
        // The instance is created here and filled in place, so the named mapping applies instead
        // of the default one used for toDTO.
        Etapa etapa = new Etapa();
        this.map(dto, etapa, "etapaNoRelations");
        
        return etapa;
    }

    @Override
    public Collection<Etapa> toEntity(Collection<EtapaDTO> dataObjects,
            Collection<Etapa> entities) throws TranslationException {

        if (entities == null || dataObjects == null) {
            return null;
        }
        for (EtapaDTO dataObject : dataObjects) {
            entities.add(this.toEntity(dataObject));
        }
        return entities;
    }

    @Override
    public void mergeDTOIntoEntity(Etapa entity, EtapaDTO dto)
            throws TranslationException {
        Etapa etapa = entity;
        // Same etapaNoRelations mapping as toEntity, applied to the caller's existing instance.
        this.map(dto, etapa, "etapaNoRelations");
    }
}
