/*
 * Read-only service for DistribuicaoEtapa. It loads entries by Integer id, or all of them, from
 * the injected repository and translates each into a DistribuicaoEtapaDTO with the base
 * translator. Nothing here writes.
 */
package com.ixberex.ipdms.services.entity.impl;

import com.ixberex.ipdms.domain.entity.DistribuicaoEtapa;
import com.ixberex.ipdms.persistence.repository.IPersistentEntityRepository;
import com.ixberex.ipdms.services.entity.AbstractReadOnlyEntityService;
import com.ixberex.ipdms.services.entity.IDistribuicaoEtapaService;
import com.ixberex.ipdms.services.entity.dto.etapa.DistribuicaoEtapaDTO;
import com.ixberex.ipdms.services.entity.translate.EntityDTOTranslator;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DistribuicaoEtapaROService extends AbstractReadOnlyEntityService<Integer, DistribuicaoEtapa>
    implements IDistribuicaoEtapaService {

    private final static Log log = LogFactory.getLog(DistribuicaoEtapaROService.class);
    private IPersistentEntityRepository<DistribuicaoEtapa, Integer> repository;

    public DistribuicaoEtapaROService(EntityDTOTranslator translator, 
                                                                IPersistentEntityRepository<DistribuicaoEtapa, Integer> repository) {
        super(translator);
        this.repository = repository;
    }

    // 
    // BEGIN (Template methods)
    //
    @Override
    protected List<DistribuicaoEtapa> getAllEntities() {
        return repository.getAll();
    }


    @Override
    protected Object getEntity(Integer id) {
        // Returns the plain lookup result; the base readService passes null through and casts
        // anything else to DistribuicaoEtapa.
        return repository.get(id);
    }


    @Override
    protected Class<?> getType() {
        return DistribuicaoEtapa.class;
    }


    @Override
    protected Log getLog() {
        return log;
    }

    //
    // END TEMPLATE
    //


    public DistribuicaoEtapaDTO readDTO(Integer id) {
        DistribuicaoEtapa entity = read(id);
        return (DistribuicaoEtapaDTO)getTranslator().toDTO(entity);
    }
    
    public Set<DistribuicaoEtapaDTO> readAllDTO() {
    	List<DistribuicaoEtapa> entities = getAllEntities();
         // When there are no entries, this gives null, not an empty set.
         return toSetDTO(entities);
    }
    
    
    /**
     * Declared here because the base class's toSetDTO is private. It casts each translated object
     * to DistribuicaoEtapaDTO, and DTOs that are equal end up as a single entry in the HashSet.
     */
    protected Set<DistribuicaoEtapaDTO> toSetDTO(List<?> entities) {
        Set<DistribuicaoEtapaDTO> setDTO = null;
        if (CollectionUtils.isNotEmpty(entities)) {
            setDTO = new HashSet<DistribuicaoEtapaDTO>();
            for (Object object : entities) {
                setDTO.add((DistribuicaoEtapaDTO)getTranslator().toDTO(object));
            }
        }
        return setDTO;
    }
}
