/*
 * Converts between SoLog entities and SoLogDTO objects using the inherited map method, in the same
 * way for both directions. Each collection overload adds the converted elements to the collection
 * the caller passes in and returns that collection, or returns null if either argument is null.
 * mergeDTOIntoEntity maps the DTO onto an entity that already exists.
 */
package com.ixberex.ipdms.services.entity.translate;

import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.services.entity.dto.historico.SoLogDTO;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;

/**
 * <b>
 * Conversor da entidade SoLog para o
 * <i>Data Transfer Object</i>
 * </b>
 *
 */
public class SoLogDTOTranslator extends AbstractEntityDTOTranslator<SoLog, SoLogDTO> {
	public SoLogDTO toDTO(SoLog entity) throws TranslationException {
		return map(entity, SoLogDTO.class);
	}

	public Collection<SoLogDTO> toDTO(Collection<SoLog> entities, Collection<SoLogDTO> dataObjects)
			throws TranslationException {
		if ((entities == null) || (dataObjects == null)) {
			return null;
		}
		// If a TranslationException is thrown partway through, it stops the loop, and the elements
		// converted before it stay in dataObjects.
		for (SoLog entity: entities) {
			dataObjects.add(toDTO(entity));
		}
		return dataObjects;
	}

	public SoLog toEntity(SoLogDTO dto) throws TranslationException {
		return map(dto, SoLog.class);
	}

	public Collection<SoLog> toEntity(Collection<SoLogDTO> dataObjects, Collection<SoLog> entities)
			throws TranslationException {
		if ((entities == null) || (dataObjects == null)) {
			return null;
		}
		for(SoLogDTO dataObject: dataObjects) {
			entities.add(toEntity(dataObject));
		}
		return entities;
	}

	public void mergeDTOIntoEntity(SoLog entity, SoLogDTO dto) throws TranslationException {
		map(dto, entity);
	}
}
