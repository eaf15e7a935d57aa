/*
 * Converts Organica entities to OrganicaDTO through the inherited map helper, but turns a DTO back
 * into an entity by loading it from the repository given at construction. The reverse direction
 * therefore uses only the DTO's id and ignores its other fields. Collection overloads loop over
 * the single-item methods into a caller-supplied collection, and merging into an existing entity
 * is not supported.
 */
package com.ixberex.ipdms.services.entity.translate;

import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.persistence.repository.IOrganicaRepository;
import com.ixberex.ipdms.services.entity.dto.organica.OrganicaDTO;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;

public class OrganicaDTOTranslator extends AbstractEntityDTOTranslator<Organica, OrganicaDTO> {

            /**
             * Set once by the constructor and used only by toEntity.
             */
            private IOrganicaRepository organicaRepository;
            
            public OrganicaDTOTranslator(IOrganicaRepository organicaRepository) {
                        this.organicaRepository = organicaRepository;
            }
            
            @Override
            public OrganicaDTO toDTO(Organica entity) throws TranslationException {
                        return map(entity, OrganicaDTO.class);

            }

            
            @Override
            public Collection<OrganicaDTO> toDTO(Collection<Organica> entities, Collection<OrganicaDTO> dataObjects) throws TranslationException {
                        if (entities != null && dataObjects != null) {
                                    for (Organica entity : entities) {          
                                                dataObjects.add(toDTO(entity));
                                    }
                                    return dataObjects;
                        }
                        return null;
            }

            @Override
            public Organica toEntity(OrganicaDTO dto) throws TranslationException {
                        // Looks up the stored entity by id instead of mapping. A null dto causes a
                        // NullPointerException here, and the result for an unknown id depends on
                        // the repository.
                        return organicaRepository.get(dto.getId());
            }


            @Override
            public Collection<Organica> toEntity(Collection<OrganicaDTO> dataObjects, Collection<Organica> entities) throws TranslationException {
                        // Returns null if either collection is null; each DTO triggers one
                        // repository lookup.
                        if (entities != null && dataObjects != null) {
                                    for (OrganicaDTO dataObject : dataObjects) {
                                                entities.add(toEntity(dataObject));
                                    }
                                    return entities;
                        }
                        return null;
            }

            @Override
            public void mergeDTOIntoEntity(Organica entity, OrganicaDTO dto) throws TranslationException {
                        throw new UnsupportedOperationException("Operação ainda não disponivel para Organica");
            }
}
