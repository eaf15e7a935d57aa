/*
 * Converts DynamicFormTemplate entities to DynamicFormTemplateDPO objects and back by delegating
 * to the inherited map method. The collection overloads call the single-item methods once per
 * element, writing into a collection the caller owns. mergeDTOIntoEntity applies a DPO to an
 * existing template instead of creating a new one.
 */
package com.ixberex.agora.services.translate;

import com.ixberex.agora.dynamicform.DynamicFormTemplateDPO;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.services.entity.translate.AbstractEntityDTOTranslator;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;

public class DynamicFormTemplateDPOTranslator extends
		AbstractEntityDTOTranslator<DynamicFormTemplate, DynamicFormTemplateDPO> {

	@Override
	public DynamicFormTemplateDPO toDTO(DynamicFormTemplate entity) throws TranslationException {
		return this.map(entity, DynamicFormTemplateDPO.class);
	}

	/**
	 * For example, two templates and an empty list give that same list holding two DPOs, in the
	 * templates' iteration order. If entities is null, it returns null.
	 */
	@Override
	public Collection<DynamicFormTemplateDPO> toDTO(Collection<DynamicFormTemplate> entities, Collection<DynamicFormTemplateDPO> dataObjects) throws TranslationException {
		if (entities != null && dataObjects != null){
			for (DynamicFormTemplate entity : entities) {
				dataObjects.add(this.toDTO(entity));
			}
			return dataObjects;
		}
		return null;
	}

	@Override
	public DynamicFormTemplate toEntity(DynamicFormTemplateDPO dto) throws TranslationException {
		return this.map(dto, DynamicFormTemplate.class);
	}

	/**
	 * Any contents already in entities are kept, and the new results are added after them. A null
	 * in either argument gives null.
	 */
	@Override
	public Collection<DynamicFormTemplate> toEntity(Collection<DynamicFormTemplateDPO> dataObjects, Collection<DynamicFormTemplate> entities) throws TranslationException {
		if (entities != null && dataObjects != null){
			for (DynamicFormTemplateDPO dataObject : dataObjects) {
				entities.add(this.toEntity(dataObject));
			}
			return entities;
		}
		return null;
	}	

	/**
	 * Passes dto as the first argument to map and the existing entity as the second.
	 */
	@Override
	public void mergeDTOIntoEntity(DynamicFormTemplate entity, DynamicFormTemplateDPO dto) throws TranslationException {
		this.map(dto, entity);	
	}
}
