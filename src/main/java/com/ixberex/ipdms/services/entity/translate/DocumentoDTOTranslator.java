/*
 * Translates Documento entities to and from DocumentoDTO with the default Dozer mapping. Single
 * items are created by the mapper. The collection forms append to and return the caller's
 * collection, or return null if either collection is null. Merging copies DTO fields onto an
 * existing Documento with the same default mapping.
 */
package com.ixberex.ipdms.services.entity.translate;

import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.services.entity.dto.servicoonline.DocumentoDTO;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;

public class DocumentoDTOTranslator extends
        AbstractEntityDTOTranslator<Documento, DocumentoDTO> {

    @Override
    public DocumentoDTO toDTO(Documento entity)
            throws TranslationException {
        return this.map(entity, DocumentoDTO.class);
    }

    @Override
    public Collection<DocumentoDTO> toDTO(
            Collection<Documento> entities,
            Collection<DocumentoDTO> dataObjects)
            throws TranslationException {

        // Null in either collection gives null; results are added to the supplied collection, not
        // a new one.
        if (entities == null || dataObjects == null) {
            return null;
        }
        for (Documento entity : entities) {
            dataObjects.add(this.toDTO(entity));
        }
        return dataObjects;
    }

    @Override
    public Documento toEntity(DocumentoDTO dto)
            throws TranslationException {
        return this.map(dto, Documento.class);
    }

    @Override
    public Collection<Documento> toEntity(
            Collection<DocumentoDTO> dataObjects,
            Collection<Documento> entities)
            throws TranslationException {

        if (entities == null || dataObjects == null) {
            return null;
        }
        for (DocumentoDTO dataObject : dataObjects) {
            entities.add(this.toEntity(dataObject));
        }
        return entities;
    }

    @Override
    public void mergeDTOIntoEntity(Documento entity,
            DocumentoDTO dto) throws TranslationException {
        // Uses the same default mapping as toEntity but onto the caller's instance, so creation
        // and update copy the same fields.
        this.map(dto, entity);
    }
}
