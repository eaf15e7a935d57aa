/*
 * Converts OrganicaFuncao entities to OrganicaFuncaoDTO through the inherited map helper, and
 * converts back by fetching the stored entity from the repository passed to the constructor. The
 * lookup key is composite: the id of the DTO's organica plus the id of its funcao, so other DTO
 * fields play no part in the reverse direction. Collection overloads iterate the single-item
 * methods into a caller-supplied collection, and merging into an existing entity throws.
 */
package com.ixberex.ipdms.services.entity.translate;

import com.ixberex.ipdms.domain.entity.OrganicaFuncao;
import com.ixberex.ipdms.persistence.repository.IOrganicaFuncaoRepository;
import com.ixberex.ipdms.services.entity.dto.organica.OrganicaFuncaoDTO;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;

public class OrganicaFuncaoDTOTranslator extends AbstractEntityDTOTranslator<OrganicaFuncao, OrganicaFuncaoDTO> {

            private IOrganicaFuncaoRepository organicaFuncaoRepository;
            
            public OrganicaFuncaoDTOTranslator(IOrganicaFuncaoRepository organicaFuncaoRepository) {
                        this.organicaFuncaoRepository = organicaFuncaoRepository;
            }
            
            @Override
            public OrganicaFuncaoDTO toDTO(OrganicaFuncao entity) throws TranslationException {
                        return map(entity, OrganicaFuncaoDTO.class);

            }

            
            @Override
            public Collection<OrganicaFuncaoDTO> toDTO(Collection<OrganicaFuncao> entities, Collection<OrganicaFuncaoDTO> dataObjects) throws TranslationException {
                        // Null on either argument yields null rather than an empty collection.
                        if (entities != null && dataObjects != null) {
                                    for (OrganicaFuncao entity : entities) {          
                                                dataObjects.add(toDTO(entity));
                                    }
                                    return dataObjects;
                        }
                        return null;
            }

            @Override
            public OrganicaFuncao toEntity(OrganicaFuncaoDTO dto) throws TranslationException {
                        // Both nested DTOs must be non-null; if getOrganica() or getFuncao()
                        // returns null, the chained getId() throws NullPointerException before any
                        // lookup happens.
                        return organicaFuncaoRepository.get(dto.getOrganica().getId(), dto.getFuncao().getId());
            }


            @Override
            public Collection<OrganicaFuncao> toEntity(Collection<OrganicaFuncaoDTO> dataObjects, Collection<OrganicaFuncao> entities) throws TranslationException {
                        // Returns null when either collection is null; otherwise it does one
                        // two-key lookup per DTO and appends the results in iteration order.
                        if (entities != null && dataObjects != null) {
                                    for (OrganicaFuncaoDTO dataObject : dataObjects) {
                                                entities.add(toEntity(dataObject));
                                    }
                                    return entities;
                        }
                        return null;
            }

            @Override
            public void mergeDTOIntoEntity(OrganicaFuncao entity, OrganicaFuncaoDTO dto) throws TranslationException {
                        // Unchecked exception, not the declared TranslationException.
                        throw new UnsupportedOperationException("Operação ainda não disponivel para OrganicaFuncao");
            }
}
