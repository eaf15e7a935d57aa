/*
 * Converts NivelDimensional entities and NivelDimensionalDTO objects in both directions through
 * the inherited map helper, one item at a time or across collections. The collection overloads
 * loop over the single-item methods and fill a collection the caller supplies, so the caller
 * chooses its type. Merging a DTO into an existing entity is refused, so a NivelDimensional can be
 * built from a DTO but not updated from one.
 */
package com.ixberex.ipdms.services.entity.translate;

import com.ixberex.ipdms.modules.dimensoes.domain.NivelDimensional;
import com.ixberex.ipdms.services.entity.dto.dimensao.NivelDimensionalDTO;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;

public class NivelDimensionalDTOTranslator extends AbstractEntityDTOTranslator<NivelDimensional, NivelDimensionalDTO> {

            @Override
            public NivelDimensionalDTO toDTO(NivelDimensional entity) throws TranslationException {
                        return map(entity, NivelDimensionalDTO.class);
            }
            
            @Override
            public Collection<NivelDimensionalDTO> toDTO(Collection<NivelDimensional> entities, Collection<NivelDimensionalDTO> dataObjects) throws TranslationException {
                        // Returns null when either collection is null, and an empty source returns
                        // the target unchanged. If toDTO throws part way through, the items
                        // already added stay in the target.
                        if (entities != null && dataObjects != null) {
                                    for (NivelDimensional entity : entities) {          
                                                dataObjects.add(toDTO(entity));
                                    }
                                    return dataObjects;
                        }
                        return null;
            }

            @Override
            public NivelDimensional toEntity(NivelDimensionalDTO dto) throws TranslationException {
                        return map(dto, NivelDimensional.class);
            }


            @Override
            public Collection<NivelDimensional> toEntity(Collection<NivelDimensionalDTO> dataObjects, Collection<NivelDimensional> entities) throws TranslationException {
                        if (entities != null && dataObjects != null) {
                                    for (NivelDimensionalDTO dataObject : dataObjects) {
                                                entities.add(toEntity(dataObject));
                                    }
                                    return entities;
                        }
                        return null;
            }

            @Override
            public void mergeDTOIntoEntity(NivelDimensional entity, NivelDimensionalDTO dto) throws TranslationException {
                        // Throws an unchecked exception rather than TranslationException, so
                        // callers that catch only the declared type will not catch it.
                        throw new UnsupportedOperationException("Entity cannot be modified");
            }
}
