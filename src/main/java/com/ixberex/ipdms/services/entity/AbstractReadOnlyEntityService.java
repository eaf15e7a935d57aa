package com.ixberex.ipdms.services.entity;

import com.ixberex.ipdms.services.AbstractReadOnlyService;
import com.ixberex.ipdms.services.entity.translate.EntityDTOTranslator;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

/**
 * Generic responsibility service for READ ONLY operation management using entity/dto pattern.
 * Each concrete service should be callable from external layers
 * via their respective interface.
 * 
 * Needs a translator to be able to copy data between entity and dto
 *
 */
public abstract class AbstractReadOnlyEntityService<K, DOMAIN> extends AbstractReadOnlyService<K, DOMAIN> {
	
	private  EntityDTOTranslator translator;

	protected AbstractReadOnlyEntityService(EntityDTOTranslator translator){
		this.translator = translator;
	}
	/**
	 * Getter to dto translator, used by concrete services
	 * to translate entities->dtos
	 */
	protected EntityDTOTranslator getTranslator() {
		return translator;
	}

	
	/**
	 * A null list from getAllEntities() makes the HashSet constructor throw. Equal entities are
	 * kept only once.
	 */
	protected Set<DOMAIN> readAllService(){
		List<DOMAIN> entities = getAllEntities();
		return new HashSet<DOMAIN>(entities);
	}


	/**
	 * getEntity returns Object here, so the result is cast unchecked to DOMAIN. A wrong type
	 * surfaces later at the caller, not here.
	 */
	protected DOMAIN readService(K id){
		Object entity = getEntity(id);		
		if ( entity == null) return null;
		return (DOMAIN)entity; 
	}
	
	/**
	 * Private and returns null for a null or empty list. Subclasses declare their own toSetDTO
	 * rather than using this one.
	 */
	private Set<Object> toSetDTO(List<?> entitys) {
		Set<Object> setDTO = null;
		if (CollectionUtils.isNotEmpty(entitys)) {
			setDTO = new HashSet<Object>();
			for (Object object : entitys) {
				setDTO.add(getTranslator().toDTO(object));
			}
		}
		return setDTO;
	}
	
	//
	// OBS:
	// Generic methods are used to decrease services code n concrete services,
	// but need concrete implemention of template methods to "refer" to entity
	
	/**
	 * Template method that read entity from persisted state
	 * @param id Conteudo identification of entity
	 * @return entity
	 */
	protected abstract Object getEntity(K id);
	
	protected abstract List<DOMAIN> getAllEntities();
	
}
