/*
 * Read-only service for OrganicaFuncao entities, whose key is a composite Id of two parts. The
 * overridden hooks give the abstract base class its repository access, entity type and logger.
 * readAllDTO and readDTO turn repository results into OrganicaFuncaoDTO objects through the
 * translator held by the base class. readAllDTO yields null when the repository returns nothing.
 */
package com.ixberex.ipdms.services.entity.impl;

import com.ixberex.ipdms.domain.entity.OrganicaFuncao;
import com.ixberex.ipdms.persistence.repository.IOrganicaFuncaoRepository;
import com.ixberex.ipdms.services.entity.AbstractReadOnlyEntityService;
import com.ixberex.ipdms.services.entity.IOrganicaFuncaoService;
import com.ixberex.ipdms.services.entity.dto.organica.OrganicaFuncaoDTO;
import com.ixberex.ipdms.services.entity.translate.EntityDTOTranslator;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OrganicaFuncaoROService 
                    extends AbstractReadOnlyEntityService<OrganicaFuncao.Id, OrganicaFuncao>
                            implements IOrganicaFuncaoService {

	
	private static final Log log = LogFactory.getLog(OrganicaFuncaoROService.class);

	private IOrganicaFuncaoRepository organicaFuncaoRepository;
	
	protected OrganicaFuncaoROService(EntityDTOTranslator translator,
            IOrganicaFuncaoRepository organicaFuncaoRepository) {
        super(translator);
        this.organicaFuncaoRepository = organicaFuncaoRepository;
    }

    @Override
    protected List<OrganicaFuncao> getAllEntities() {
        return organicaFuncaoRepository.getAll();
    }

    @Override
    protected Object getEntity(OrganicaFuncao.Id id) {
        return organicaFuncaoRepository.get(id.getIdOrganica(), id.getIdFuncao());
    }

    @Override
    protected Class<?> getType() {
	    return OrganicaFuncao.class;
    }

    @Override
    protected Log getLog() {
	    return log;
    }

    
    @Override
	public Set<OrganicaFuncaoDTO> readAllDTO() {
    	List<OrganicaFuncao> entities = getAllEntities();
		return toSetDTO(entities);
	}
    
    /**
     * Converts each element with the inherited translator and casts the result to
     * OrganicaFuncaoDTO. A null or empty list gives null, and DTOs that are equal end up as a
     * single set entry.
     */
    protected Set<OrganicaFuncaoDTO> toSetDTO(List<?> entities) {
		Set<OrganicaFuncaoDTO> setDTO = null;
		if (CollectionUtils.isNotEmpty(entities)) {
			setDTO = new HashSet<OrganicaFuncaoDTO>();
			for (Object object : entities) {
				setDTO.add((OrganicaFuncaoDTO) getTranslator().toDTO(object));
			}
		}
		return setDTO;
	}


	@Override
	public OrganicaFuncaoDTO readDTO(long nconteudo, long vconteudo) {
		// The two numbers become the two parts of the composite Id, in this order, before the
		// inherited read is called; the entity it returns is then translated.
		OrganicaFuncao entity = read(new OrganicaFuncao.Id(nconteudo, vconteudo));
		return (OrganicaFuncaoDTO) getTranslator().toDTO(entity); 
	}

}
