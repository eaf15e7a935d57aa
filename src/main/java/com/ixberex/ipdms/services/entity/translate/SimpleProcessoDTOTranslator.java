/*
 * Converts between Processo entities and SimpleProcessoDTO objects in both directions, handing
 * each single conversion to the inherited map method. The collection overloads run the single-item
 * conversion for each element and add the result to a collection the caller supplies. They then
 * return that same collection. mergeDTOIntoEntity passes an existing entity as the mapping target
 * instead of asking map for a new instance.
 */
package com.ixberex.ipdms.services.entity.translate;

import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.services.entity.dto.processo.SimpleProcessoDTO;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;

/**
 * <b>Conversor da entidade processo simplificado para o
 * <i>Data Transfer Object</i>.</b>.
 * 
 */
public class SimpleProcessoDTOTranslator extends AbstractEntityDTOTranslator<Processo, SimpleProcessoDTO> {
	public SimpleProcessoDTO toDTO(Processo entity) throws TranslationException {
		return map(entity, SimpleProcessoDTO.class);
	}
	
	public Collection<SimpleProcessoDTO> toDTO(Collection<Processo> entities, Collection<SimpleProcessoDTO> dataObjects)
			throws TranslationException {
		// If either collection is null the result is null, not an empty collection. An empty
		// source returns the destination with nothing added.
		if ((entities == null) || (dataObjects == null)) {
			return null;
		}
		for (Processo entity: entities) {
			dataObjects.add(toDTO(entity));
		}
		return dataObjects;
	}
	
	public Processo toEntity(SimpleProcessoDTO dto) throws TranslationException {
		return map(dto, Processo.class);
	}
	
	public Collection<Processo> toEntity(Collection<SimpleProcessoDTO> dataObjects, Collection<Processo> entities)
			throws TranslationException {
		if ((entities == null) || (dataObjects == null)) {
			return null;
		}
		for(SimpleProcessoDTO dataObject: dataObjects) {
			entities.add(toEntity(dataObject));
		}
		return entities;
	}
	
	public void mergeDTOIntoEntity(Processo entity, SimpleProcessoDTO dto) throws TranslationException {
		map(dto, entity);
	}
}
