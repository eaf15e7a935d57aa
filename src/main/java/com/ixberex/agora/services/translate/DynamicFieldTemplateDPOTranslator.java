/*
 * Maps IDynamicFieldTemplate instances to DynamicFieldTemplateDPO objects and back, with every
 * single conversion delegated to the inherited map method. The collection overloads fill a
 * collection the caller supplies by calling the single-item methods in the source collection's
 * iteration order. mergeDTOIntoEntity instead copies a DPO onto an instance the caller already
 * holds.
 */
package com.ixberex.agora.services.translate;

import com.ixberex.agora.dynamicform.DynamicFieldTemplateDPO;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.services.entity.translate.AbstractEntityDTOTranslator;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;

public class DynamicFieldTemplateDPOTranslator extends AbstractEntityDTOTranslator<IDynamicFieldTemplate,DynamicFieldTemplateDPO> {

	@Override
	public DynamicFieldTemplateDPO toDTO(IDynamicFieldTemplate entity) throws TranslationException {
		return this.map(entity, DynamicFieldTemplateDPO.class);
	}

	/**
	 * Requires both collections to be non-null, or it returns null. Otherwise the results are
	 * added to dataObjects, so if dataObjects is a Set, equal DPOs may collapse into one entry.
	 */
	@Override
	public Collection<DynamicFieldTemplateDPO> toDTO(Collection<IDynamicFieldTemplate> entities, Collection<DynamicFieldTemplateDPO> dataObjects) throws TranslationException {
		if (entities != null && dataObjects != null){
			for (IDynamicFieldTemplate entity : entities) {
				dataObjects.add(this.toDTO(entity));
			}
			return dataObjects;
		}
		return null;
	}	
	
	@Override
	public IDynamicFieldTemplate toEntity(DynamicFieldTemplateDPO dto) throws TranslationException {
		return this.map(dto, IDynamicFieldTemplate.class);
	}

	/**
	 * The parameters come in the order dataObjects then entities, which is the mirror of toDTO.
	 * Results accumulate in entities, which is the collection returned.
	 */
	@Override
	public Collection<IDynamicFieldTemplate> toEntity(Collection<DynamicFieldTemplateDPO> dataObjects, Collection<IDynamicFieldTemplate> entities) throws TranslationException {
		if (entities != null && dataObjects != null){
			for (DynamicFieldTemplateDPO dataObject : dataObjects) {
				entities.add(this.toEntity(dataObject));
			}
			return entities;
		}
		return null;
	}	

	/**
	 * Has no return value, so the caller keeps its own reference to the entity after the call.
	 */
	@Override
	public void mergeDTOIntoEntity(IDynamicFieldTemplate entity, DynamicFieldTemplateDPO dto) throws TranslationException {
		this.map(dto, entity);	
	}
}
