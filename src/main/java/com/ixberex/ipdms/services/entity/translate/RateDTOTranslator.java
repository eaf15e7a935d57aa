/*
 * Converts Rate entities and RateDTO objects in both directions with the inherited map helper,
 * either one at a time or by appending into a collection the caller provides. mergeDTOIntoEntity
 * writes DTO values onto an existing Rate.
 */
package com.ixberex.ipdms.services.entity.translate;

import com.ixberex.ipdms.modules.resources.domain.Rate;
import com.ixberex.ipdms.modules.resources.services.dto.RateDTO;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;

public class RateDTOTranslator  extends AbstractEntityDTOTranslator<Rate, RateDTO>{

	

	

	@Override
	public RateDTO toDTO(Rate entity) throws TranslationException {
		return map(entity,RateDTO.class);
	}

	@Override
	public Collection<RateDTO> toDTO(Collection<Rate> entities,
			Collection<RateDTO> dataObjects) throws TranslationException {

		 // Returns null, not an empty collection, when either argument is null.
		 if (entities != null && dataObjects != null) {
             for (Rate entity : entities) {          
                         dataObjects.add(toDTO(entity));
             }
             return dataObjects;
 }
		return null;
	}

	@Override
	public Rate toEntity(RateDTO dto) throws TranslationException {
		return map(dto,Rate.class);
	}

	@Override
	public Collection<Rate> toEntity(Collection<RateDTO> dataObjects,
			Collection<Rate> entities) throws TranslationException {
		// The target collection is filled in the order the DTOs are iterated.
		if (entities != null && dataObjects != null) {
            for (RateDTO dataObject : dataObjects) {
        		entities.add(toEntity(dataObject));
            }
            return entities;
}
		return null;
	}

	@Override
	public void mergeDTOIntoEntity(Rate entity, RateDTO dto)
			throws TranslationException {
		// Updates the supplied entity in place; nothing is returned.
		map(dto,entity);
		
	}

}
