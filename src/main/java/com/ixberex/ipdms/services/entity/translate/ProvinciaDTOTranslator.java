/*
 * Converts Provincia entities and ProvinciaDTO objects in both directions through the inherited
 * map helper, singly or across caller-supplied collections. Unlike the translators that refuse
 * merging, mergeDTOIntoEntity maps the DTO onto an existing entity in place.
 */
package com.ixberex.ipdms.services.entity.translate;

import com.ixberex.ipdms.modules.morada.ao.domain.Provincia;
import com.ixberex.ipdms.services.entity.dto.morada.ProvinciaDTO;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;

public class ProvinciaDTOTranslator extends AbstractEntityDTOTranslator<Provincia, ProvinciaDTO>{

	@Override
	public ProvinciaDTO toDTO(Provincia entity) throws TranslationException {
		return map(entity,ProvinciaDTO.class);
	}

	@Override
	public Collection<ProvinciaDTO> toDTO(Collection<Provincia> entities,
			Collection<ProvinciaDTO> dataObjects) throws TranslationException {

		 // Null on either collection returns null; otherwise converted items are appended to the
		 // given collection and that collection is returned.
		 if (entities != null && dataObjects != null) {
             for (Provincia entity : entities) {          
                         dataObjects.add(toDTO(entity));
             }
             return dataObjects;
 }
		return null;
	}

	@Override
	public Provincia toEntity(ProvinciaDTO dto) throws TranslationException {
		return map(dto,Provincia.class);
	}

	@Override
	public Collection<Provincia> toEntity(Collection<ProvinciaDTO> dataObjects,
			Collection<Provincia> entities) throws TranslationException {
		if (entities != null && dataObjects != null) {
            for (ProvinciaDTO dataObject : dataObjects) {
        		entities.add(toEntity(dataObject));
            }
            return entities;
}
		return null;
	}

	@Override
	public void mergeDTOIntoEntity(Provincia entity, ProvinciaDTO dto)
			throws TranslationException {
		// Maps onto the passed entity instead of creating a new one, so the caller keeps its own
		// reference.
		map(dto,entity);
		
	}

}
