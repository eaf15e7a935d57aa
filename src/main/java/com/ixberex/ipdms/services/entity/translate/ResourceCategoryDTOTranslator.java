/*
 * Converts ResourceCategory entities and ResourceCategoryDTO objects in both directions with the
 * inherited map helper. The collection overloads call the single-item methods in a loop and append
 * into a caller-supplied collection, which lets the caller pick a list or a set.
 * mergeDTOIntoEntity maps a DTO onto an existing category in place.
 */
package com.ixberex.ipdms.services.entity.translate;

import com.ixberex.ipdms.modules.resources.domain.ResourceCategory;
import com.ixberex.ipdms.modules.resources.services.dto.ResourceCategoryDTO;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;

public class ResourceCategoryDTOTranslator  extends AbstractEntityDTOTranslator<ResourceCategory, ResourceCategoryDTO>{

	

	

	@Override
	public ResourceCategoryDTO toDTO(ResourceCategory entity) throws TranslationException {
		return map(entity,ResourceCategoryDTO.class);
	}

	@Override
	public Collection<ResourceCategoryDTO> toDTO(Collection<ResourceCategory> entities,
			Collection<ResourceCategoryDTO> dataObjects) throws TranslationException {

		 // If either collection is null, null is returned. An exception from toDTO stops the loop
		 // with earlier items already added.
		 if (entities != null && dataObjects != null) {
             for (ResourceCategory entity : entities) {          
                         dataObjects.add(toDTO(entity));
             }
             return dataObjects;
 }
		return null;
	}

	@Override
	public ResourceCategory toEntity(ResourceCategoryDTO dto) throws TranslationException {
		return map(dto,ResourceCategory.class);
	}

	@Override
	public Collection<ResourceCategory> toEntity(Collection<ResourceCategoryDTO> dataObjects,
			Collection<ResourceCategory> entities) throws TranslationException {
		if (entities != null && dataObjects != null) {
            for (ResourceCategoryDTO dataObject : dataObjects) {
        		entities.add(toEntity(dataObject));
            }
            return entities;
}
		return null;
	}

	@Override
	public void mergeDTOIntoEntity(ResourceCategory entity, ResourceCategoryDTO dto)
			throws TranslationException {
		// Unlike toEntity, this creates no new object.
		map(dto,entity);
		
	}

}
