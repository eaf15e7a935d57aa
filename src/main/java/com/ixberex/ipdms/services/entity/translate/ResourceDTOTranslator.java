/*
 * Converts Resource entities and ResourceDTO objects, resolving the DTO's reference ids into
 * entities from four repositories. Entity-to-DTO is a plain inherited map call. DTO-to-entity
 * first maps the flat fields, then replaces category, classification and calendar with repository
 * lookups and rebuilds the resource's rates. mergeDTOIntoEntity repeats the mapping and the three
 * lookups on an existing entity but does not touch rates. The repositories are field-injected,
 * with setters for wiring them by hand, and must be set before a DTO carrying those ids or rates
 * is translated.
 */
package com.ixberex.ipdms.services.entity.translate;

import com.ixberex.ipdms.modules.calendar.ICalendarRepository;
import com.ixberex.ipdms.modules.calendar.domain.Calendar;
import com.ixberex.ipdms.modules.resources.IRateRepository;
import com.ixberex.ipdms.modules.resources.IResourceCategoryRepository;
import com.ixberex.ipdms.modules.resources.IResourceClassificationRepository;
import com.ixberex.ipdms.modules.resources.domain.Rate;
import com.ixberex.ipdms.modules.resources.domain.Resource;
import com.ixberex.ipdms.modules.resources.domain.ResourceCategory;
import com.ixberex.ipdms.modules.resources.domain.ResourceClassification;
import com.ixberex.ipdms.modules.resources.domain.ResourceRate;
import com.ixberex.ipdms.modules.resources.services.dto.ResourceDTO;
import com.ixberex.ipdms.modules.resources.services.dto.ResourceRateDTO;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class ResourceDTOTranslator extends AbstractEntityDTOTranslator<Resource, ResourceDTO> {

	/**
	 * Used only for debug messages when a reference id is absent.
	 */
	private static final Log log = LogFactory.getLog(ResourceDTOTranslator.class);
	
	@Autowired
	private IResourceClassificationRepository resourceClassificationRepository;
	
	@Autowired
	private IResourceCategoryRepository resourceCategoryRepository;
	
	@Autowired
	private ICalendarRepository calendarRepository;
	
	@Autowired
	private IRateRepository rateRepository;
	
	
	@Override
	public ResourceDTO toDTO(Resource entity) throws TranslationException {
		return map(entity,ResourceDTO.class);
	}

	@Override
	public Collection<ResourceDTO> toDTO(Collection<Resource> entities, Collection<ResourceDTO> dataObjects)
			throws TranslationException {
		 if (entities != null && dataObjects != null) {
             for (Resource entity : entities) {          
                         dataObjects.add(toDTO(entity));
             }
             return dataObjects;
 }
		return null;
	}

	@Override
	public Resource toEntity(ResourceDTO resource) throws TranslationException {

		// Mapping comes first because the entity must exist before the rate ids below can
		// reference it.
		Resource entity = map(resource,Resource.class);
		
                // When an id is null the lookup is skipped and the field keeps whatever the map
                // call left in it; only a debug line is written.
                if (resource.getCategoryID() != null) {
					entity.setCategory(resourceCategoryRepository.get(resource.getCategoryID()));
				}else{
					log.debug("Resource with no category");
				}
				if (resource.getClassificationID() != null) {
					entity.setClassification(resourceClassificationRepository.get(resource.getClassificationID()));
				}else{
					log.debug("Resource with no classification");
				}
				if (resource.getCalendar() != null) {
					entity.setCalendar(calendarRepository.get(resource.getCalendar()));
				}else{
					log.debug("Resource with no calendar");
				}
				/*Rate*/
				if (ArrayUtils.isNotEmpty(resource.getRates())) {
					//Iterating over incoming rates from View
					Set<ResourceRate> rateset = new HashSet<>();
					// The ResourceRate.Id of each rate is built from the entity and the Rate retrieved from the Repository
					for (ResourceRateDTO rrdto : resource.getRates()) {
						// Each rate DTO is mapped to a new ResourceRate, and its composite Id is
						// then set from this entity and the Rate fetched by rateId. For example,
						// two DTOs with rate ids 1 and 2 give two ResourceRates sharing this
						// entity. Whether duplicates collapse in the HashSet depends on
						// ResourceRate equality.
						ResourceRate rr = map(rrdto,ResourceRate.class);
						Rate rate = rateRepository.get(rrdto.getRateId());
						rr.setId(new ResourceRate.Id(entity, rate));
						rateset.add(rr);
					}
					//Setting as resource's rates
					entity.setRates(rateset);
				}
			
		
		// If the DTO's rates array was null or empty, setRates was never called, so the rates are
		// whatever the map step produced.
		return entity ;
	}

	
	


	@Override
	public Collection<Resource> toEntity(Collection<ResourceDTO> dataObjects, Collection<Resource> entities)
			throws TranslationException {
		// Null on either collection returns null; every DTO triggers the same repository lookups
		// as a single toEntity call.
		if (entities != null && dataObjects != null) {
            for (ResourceDTO dataObject : dataObjects) {
        		entities.add(toEntity(dataObject));
            }
            return entities;
}
		return null;
	}

	@Override
	public void mergeDTOIntoEntity(Resource entity, ResourceDTO resource) throws TranslationException {
		// Same order as toEntity: map first, then the three lookups override the mapped
		// references. Unlike toEntity, rates get no repository handling here.
		map(resource,entity);
		 if (resource.getCategoryID() != null) {
			 entity.setCategory(resourceCategoryRepository.get(resource.getCategoryID()));
	     }else{
			log.debug("Resource with no category");
		}
	     if (resource.getClassificationID() != null) {
	    	 entity.setClassification(resourceClassificationRepository.get(resource.getClassificationID()));
	     }else{
			log.debug("Resource with no classification");
		}
	     if (resource.getCalendar() != null) {
			 entity.setCalendar(calendarRepository.get(resource.getCalendar()));
		}else{
			log.debug("Resource with no calendar");
		}
	}

	/**
	 * @param resourceClassificationRepository the resourceClassificationRepository to set
	 */
	public void setResourceClassificationRepository(IResourceClassificationRepository resourceClassificationRepository) {
		this.resourceClassificationRepository = resourceClassificationRepository;
	}

	/**
	 * @param resourceCategoryRepository the resourceCategoryRepository to set
	 */
	public void setResourceCategoryRepository(IResourceCategoryRepository resourceCategoryRepository) {
		this.resourceCategoryRepository = resourceCategoryRepository;
	}

	/**
	 * @param calendarRepository the calendarRepository to set
	 */
	public void setCalendarRepository(ICalendarRepository calendarRepository) {
		this.calendarRepository = calendarRepository;
	}

	/**
	 * @return the rateRepository
	 */
	public IRateRepository getRateRepository() {
		return rateRepository;
	}

	/**
	 * @param rateRepository the rateRepository to set
	 */
	public void setRateRepository(IRateRepository rateRepository) {
		this.rateRepository = rateRepository;
	}
	

}
