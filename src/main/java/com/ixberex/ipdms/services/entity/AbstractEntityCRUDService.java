package com.ixberex.ipdms.services.entity;

import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.services.AbstractCRUDService;
import com.ixberex.ipdms.services.ServiceException;
import com.ixberex.ipdms.services.entity.translate.EntityDTOTranslator;
import com.ixberex.ipdms.services.exception.ObjectNotEligibleForRemovalException;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

/**
 * Generic responsibility service for CRUD operation management using entity/dto pattern.
 * Each concrete service should be callable from external layers
 * via their respective interface.
 * 
 * Needs a translator to be able to copy data between entity and dto
 *
 */
public abstract class AbstractEntityCRUDService<K, DOMAIN> extends AbstractCRUDService<K, DOMAIN> {
	
	private  EntityDTOTranslator translator;

	protected AbstractEntityCRUDService(EntityDTOTranslator translator){
		this.translator = translator;
	}
	/**
	 * Getter to dto translator, used by concrete services
	 * to translate entities to dtos
	 */
	protected EntityDTOTranslator getTranslator() {
		return translator;
	}

	
	/* CRUD logic related */
	
	protected DOMAIN createService(DOMAIN entity){
		entity = saveEntityAndRelationsStrategy(entity); // save object
		return entity;
	}
	
	
	/**
	 * Collects the subclass's list into a HashSet, so entities equal by equals() collapse into
	 * one. A null list from getAllEntities() makes the HashSet constructor throw.
	 */
	protected Set<DOMAIN> readAllService(){
		List<DOMAIN> entities = getAllEntities();
		return new HashSet<DOMAIN>(entities);
	}


	/**
	 * Passes null through for an unknown id instead of throwing, unlike removeService.
	 */
	protected DOMAIN readService(K id){
		DOMAIN entity = getEntity(id);		
		if (entity == null) return null;
		return entity; 
	}
	
	/**
	 * Order matters: the lookup must succeed before the eligibility check, and the check runs
	 * before removeEntity. A thrown ObjectNotEligibleForRemovalException means removeEntity is
	 * never reached.
	 */
	protected boolean removeService(K id) throws ServiceException{
		Object entity = getEntity(id);
		
		if(entity==null)
			throw new ServiceException("Object "+id+" not found. Removal not possible");
		
		checkIfObjectIsEligibleForRemoval(entity);
		return removeEntity(entity);						
	}
	
	
	/**
	 * Rejects only a null entity. A non-null entity goes straight to the same save strategy as
	 * create, so update and create persist the same way.
	 */
	protected DOMAIN updateService(DOMAIN entity) throws ServiceException{
		if(entity==null)
			throw new ServiceException("Object "+entity+" not found. Removal not possible");
		
		entity = saveEntityAndRelationsStrategy(entity); 		
		return entity;
	}
	
    /**
     * Método responsável por guardar os elementos relacionados que não possuem um serviço próprio de acesso por descritor.
     * 
     * @param conteudoElements
     */
    protected void saveConteudoCollection(Collection<? extends Conteudo> conteudoElements) {
        if (CollectionUtils.isNotEmpty(conteudoElements)) {
            IIpdmsSessionContext context = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class);
            int currentUser = context.getCurrentUserLogged();

            for (Conteudo c : conteudoElements) {
                RepositoryFactory.getConteudoRepository().saveLegacyConteudo(c, currentUser);
            }
        }
    }
	
	
	//
	// OBS:
	// Generic methods are used to decrease services code n concrete services,
	// but need concrete implemention of template methods to "refer" to entity
	 
	
	/**
	 * Generic save entity given strategy to persist entity on database
	 * Needed to save n-level composite objects
	 */
	protected abstract DOMAIN saveEntityAndRelationsStrategy(DOMAIN entity);
	
	

	/**
	 * Template method that checks if an object can be deleted given its state
	 * 
	 * @param entity Entity of generic object to check
	 * @throws ObjectNotEligibleForRemovalException if object can't be deleted
	 */
	protected abstract void checkIfObjectIsEligibleForRemoval(Object entity) throws ObjectNotEligibleForRemovalException;
	
	
	/**
	 * Template method that actually removes object based on their type
	 * @return true if objects was deleted
	 */
	protected abstract boolean removeEntity(Object entity);
	
	
	/**
	 * Template method that read entity from persisted state
	 * @param id Conteudo identification of entity
	 * @return entity
	 */
	protected abstract DOMAIN getEntity(K id);
	
	
	protected abstract List<DOMAIN> getAllEntities();
	
	
	/**
	 * Returns null rather than an empty set when the list is null or empty, so callers must check
	 * for null. Duplicate DTOs, by equals(), are merged by the set.
	 */
	protected Set<?> toSetDTO(List<DOMAIN> entities) {
		Set<Object> setDTO = null;
		if (CollectionUtils.isNotEmpty(entities)) {
			setDTO = new HashSet<Object>();
			for (DOMAIN object : entities) {
				setDTO.add(getTranslator().toDTO(object));
			}
		}
		return setDTO;
	}
	
}
