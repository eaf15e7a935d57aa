/*
 * Translates Processo entities to ProcessoDPO objects and back, each single conversion going
 * through the inherited map method. The collection overloads add one translated item per source
 * element to a collection the caller supplies and return it. mergeDTOIntoEntity copies a DPO onto
 * a Processo that already exists.
 */
package com.ixberex.agora.services.translate;

import com.ixberex.agora.processo.ProcessoDPO;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.services.entity.translate.AbstractEntityDTOTranslator;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;

public class ProcessoDPOTranslator extends AbstractEntityDTOTranslator<Processo,ProcessoDPO> {

	@Override
	public ProcessoDPO toDTO(Processo entity) throws TranslationException {
		return this.map(entity, ProcessoDPO.class);
	}

	/**
	 * Returns the caller's own dataObjects collection, not a copy, and returns null when either
	 * argument is null.
	 */
	@Override
	public Collection<ProcessoDPO> toDTO(Collection<Processo> entities, Collection<ProcessoDPO> dataObjects) throws TranslationException {
		if (entities != null && dataObjects != null){
			for (Processo entity : entities) {
				dataObjects.add(this.toDTO(entity));
			}
			return dataObjects;
		}
		return null;
	}	
	
	@Override
	public Processo toEntity(ProcessoDPO dto) throws TranslationException {
		return this.map(dto, Processo.class);
	}

	/**
	 * If one element fails with a TranslationException, the loop ends and the entities already
	 * added remain in the caller's collection.
	 */
	@Override
	public Collection<Processo> toEntity(Collection<ProcessoDPO> dataObjects, Collection<Processo> entities) throws TranslationException {
		if (entities != null && dataObjects != null){
			for (ProcessoDPO dataObject : dataObjects) {
				entities.add(this.toEntity(dataObject));
			}
			return entities;
		}
		return null;
	}	

	/**
	 * The entity is passed second as the target of map, and the method returns nothing.
	 */
	@Override
	public void mergeDTOIntoEntity(Processo entity, ProcessoDPO dto) throws TranslationException {
		this.map(dto, entity);	
	}
}
