/*
 * Converts ResourceClassification entities and ResourceClassificationDTO objects in both
 * directions with the inherited map helper. Single items are mapped by target type. The collection
 * overloads loop over them, append into a collection the caller passes in, and return that same
 * collection. mergeDTOIntoEntity maps a DTO onto an existing classification in place.
 */
package com.ixberex.ipdms.services.entity.translate;

import com.ixberex.ipdms.modules.resources.domain.ResourceClassification;
import com.ixberex.ipdms.modules.resources.services.dto.ResourceClassificationDTO;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;

public class ResourceClassificationDTOTranslator  extends AbstractEntityDTOTranslator<ResourceClassification, ResourceClassificationDTO>{

	

	

	@Override
	public ResourceClassificationDTO toDTO(ResourceClassification entity) throws TranslationException {
		return map(entity,ResourceClassificationDTO.class);
	}

	@Override
	public Collection<ResourceClassificationDTO> toDTO(Collection<ResourceClassification> entities,
			Collection<ResourceClassificationDTO> dataObjects) throws TranslationException {

		 // Null for either argument returns null; an empty source returns the target unchanged.
		 if (entities != null && dataObjects != null) {
             for (ResourceClassification entity : entities) {          
                         dataObjects.add(toDTO(entity));
             }
             return dataObjects;
 }
		return null;
	}

	@Override
	public ResourceClassification toEntity(ResourceClassificationDTO dto) throws TranslationException {
		return map(dto,ResourceClassification.class);
	}

	@Override
	public Collection<ResourceClassification> toEntity(Collection<ResourceClassificationDTO> dataObjects,
			Collection<ResourceClassification> entities) throws TranslationException {
		// Same null rule as the toDTO overload; each DTO becomes a new entity via toEntity.
		if (entities != null && dataObjects != null) {
            for (ResourceClassificationDTO dataObject : dataObjects) {
        		entities.add(toEntity(dataObject));
            }
            return entities;
}
		return null;
	}

	@Override
	public void mergeDTOIntoEntity(ResourceClassification entity, ResourceClassificationDTO dto)
			throws TranslationException {
		map(dto,entity);
		
	}

}
