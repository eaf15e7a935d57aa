/*
 * Read-only service for Organica entities keyed by a Long id, built on the same abstract base
 * class as the other read-only services. Listing goes through the repository's getAllActive, so
 * readAllDTO only covers what that query returns, while single reads use the plain get by id.
 * Results are translated into OrganicaDTO objects with the inherited translator.
 */
package com.ixberex.ipdms.services.entity.impl;

import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.persistence.repository.IOrganicaRepository;
import com.ixberex.ipdms.services.entity.AbstractReadOnlyEntityService;
import com.ixberex.ipdms.services.entity.IOrganicaService;
import com.ixberex.ipdms.services.entity.dto.organica.OrganicaDTO;
import com.ixberex.ipdms.services.entity.translate.EntityDTOTranslator;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OrganicaROService extends AbstractReadOnlyEntityService<Long, Organica> 
								implements IOrganicaService {

	
	private static final Log log = LogFactory.getLog(OrganicaROService.class);

	private IOrganicaRepository organicaRepository;
	
	protected OrganicaROService(EntityDTOTranslator translator,
            IOrganicaRepository organicaRepository) {
        super(translator);
        this.organicaRepository = organicaRepository;
    }

    @Override
    protected List<Organica> getAllEntities() {
        return organicaRepository.getAllActive();
    }

    @Override
    protected Object getEntity(Long id) {
        return organicaRepository.get(id);
    }

    @Override
    protected Class<?> getType() {
	    return Organica.class;
    }

    @Override
    protected Log getLog() {
	    return log;
    }

    
	@Override
	public OrganicaDTO readDTO(long idorganica) {
		// The primitive id is boxed to Long to match the base class's key type.
		Organica entity = read(idorganica);
		return (OrganicaDTO) getTranslator().toDTO(entity); 
	}

	@Override
	public Set<OrganicaDTO> readAllDTO() {
    	List<Organica> entities = getAllEntities();
		return toSetDTO(entities);
	}
    
	/**
	 * A null or empty list yields null, not an empty set. Otherwise each element is translated and
	 * cast to OrganicaDTO, and equal DTOs are kept once.
	 */
	protected Set<OrganicaDTO> toSetDTO(List<?> entities) {
		Set<OrganicaDTO> setDTO = null;
		if (CollectionUtils.isNotEmpty(entities)) {
			setDTO = new HashSet<OrganicaDTO>();
			for (Object object : entities) {
				setDTO.add((OrganicaDTO) getTranslator().toDTO(object));
			}
		}
		return setDTO;

	}

}
