/*
 * Translates SoLog entities to SoLogDPO objects and back through the inherited map method. The
 * collection overloads call the single-item methods per element and add the results to a
 * collection the caller provides. mergeDTOIntoEntity copies a DPO onto an existing SoLog.
 */
package com.ixberex.agora.services.translate;

import com.ixberex.agora.servicoonline.SoLogDPO;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.services.entity.translate.AbstractEntityDTOTranslator;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;

public class SoLogDPOTranslator extends AbstractEntityDTOTranslator<SoLog,SoLogDPO> {

	@Override
	public SoLogDPO toDTO(SoLog entity) throws TranslationException {
		return this.map(entity, SoLogDPO.class);
	}

	/**
	 * Returns null if either collection is null. Otherwise dataObjects is filled in the iteration
	 * order of entities and then returned.
	 */
	@Override
	public Collection<SoLogDPO> toDTO(Collection<SoLog> entities, Collection<SoLogDPO> dataObjects) throws TranslationException {
		if (entities != null && dataObjects != null){
			for (SoLog entity : entities) {
				dataObjects.add(this.toDTO(entity));
			}
			return dataObjects;
		}
		return null;
	}	
	
	@Override
	public SoLog toEntity(SoLogDPO dto) throws TranslationException {
		return this.map(dto, SoLog.class);
	}

	/**
	 * Any element conversion that throws stops the loop, leaving earlier results in entities.
	 */
	@Override
	public Collection<SoLog> toEntity(Collection<SoLogDPO> dataObjects, Collection<SoLog> entities) throws TranslationException {
		if (entities != null && dataObjects != null){
			for (SoLogDPO dataObject : dataObjects) {
				entities.add(this.toEntity(dataObject));
			}
			return entities;
		}
		return null;
	}	

	/**
	 * The caller's entity is handed to map as the second argument, and no value is returned.
	 */
	@Override
	public void mergeDTOIntoEntity(SoLog entity, SoLogDPO dto) throws TranslationException {
		this.map(dto, entity);	
	}
}
