/*
 * Converts ServicoOnline entities and ServicoOnlineDTO objects in both directions with the
 * inherited map helper, with no repository lookups. Collection overloads call the single-item
 * methods in a loop and append into a caller-supplied collection. mergeDTOIntoEntity maps a DTO
 * onto an existing entity in place.
 */
package com.ixberex.ipdms.services.entity.translate;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.services.entity.dto.servicoonline.ServicoOnlineDTO;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;

public class ServicoOnlineDTOTranslator extends AbstractEntityDTOTranslator<ServicoOnline, ServicoOnlineDTO> {

            @Override
            public ServicoOnlineDTO toDTO(ServicoOnline entity) throws TranslationException {
                        return map(entity, ServicoOnlineDTO.class);
            }
            
            @Override
            public Collection<ServicoOnlineDTO> toDTO(Collection<ServicoOnline> entities, Collection<ServicoOnlineDTO> dataObjects) throws TranslationException {
                        // Returns null rather than an empty collection when either argument is
                        // null, so callers must check for it. An empty source simply returns the
                        // target as given.
                        if (entities != null && dataObjects != null) {
                                    for (ServicoOnline entity : entities) {          
                                                dataObjects.add(toDTO(entity));
                                    }
                                    return dataObjects;
                        }
                        return null;
            }

            @Override
            public ServicoOnline toEntity(ServicoOnlineDTO dto) throws TranslationException {
                        return map(dto, ServicoOnline.class);
            }


            @Override
            public Collection<ServicoOnline> toEntity(Collection<ServicoOnlineDTO> dataObjects, Collection<ServicoOnline> entities) throws TranslationException {
                        // Items are appended, so entities already in the target collection are
                        // kept alongside the new ones.
                        if (entities != null && dataObjects != null) {
                                    for (ServicoOnlineDTO dataObject : dataObjects) {
                                                entities.add(toEntity(dataObject));
                                    }
                                    return entities;
                        }
                        return null;
            }

            @Override
            public void mergeDTOIntoEntity(ServicoOnline entity, ServicoOnlineDTO dto) throws TranslationException {
                        // The caller's entity is modified directly; no copy is returned.
                        map(dto, entity);
            }
}
