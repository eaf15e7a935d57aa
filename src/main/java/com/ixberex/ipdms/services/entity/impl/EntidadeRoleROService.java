/*
 * Read-only service for EntidadeRole. Entries are loaded by Long id, or all at once, from the
 * injected repository and translated into EntidadeRoleDTO objects. Nothing here writes.
 */
package com.ixberex.ipdms.services.entity.impl;

import com.ixberex.ipdms.domain.entity.EntidadeRole;
import com.ixberex.ipdms.persistence.repository.IEntidadeRoleRepository;
import com.ixberex.ipdms.services.entity.AbstractReadOnlyEntityService;
import com.ixberex.ipdms.services.entity.IEntidadeRoleService;
import com.ixberex.ipdms.services.entity.dto.processo.EntidadeRoleDTO;
import com.ixberex.ipdms.services.entity.translate.EntityDTOTranslator;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EntidadeRoleROService extends AbstractReadOnlyEntityService<Long, EntidadeRole>
        implements IEntidadeRoleService {

    private final static Log log = LogFactory.getLog(EntidadeRoleROService.class);
    private IEntidadeRoleRepository repository;

    public EntidadeRoleROService(EntityDTOTranslator translator, 
                                                       IEntidadeRoleRepository repository) {
        super(translator);
        this.repository = repository;
    }

    // 
    // BEGIN (Template methods)
    //
    @Override
    protected List<EntidadeRole> getAllEntities() {
        return repository.getAll();
    }


    @Override
    protected Object getEntity(Long id) {
        // A missing id gives null, which the base readService returns unchanged; any other result
        // is cast to EntidadeRole there.
        return repository.get(id);
    }


    @Override
    protected Class<?> getType() {
        return EntidadeRole.class;
    }


    @Override
    protected Log getLog() {
        return log;
    }

    //
    // END TEMPLATE
    //


    public EntidadeRoleDTO readDTO(Long id) {
        EntidadeRole entity = read(id);
        return (EntidadeRoleDTO)getTranslator().toDTO(entity);
    }
    
    public Set<EntidadeRoleDTO> readAllDTO() {
    	List<EntidadeRole> entities = getAllEntities();
         // Returns null rather than an empty set when the repository has no roles.
         return toSetDTO(entities);
    }
    
    
    /**
     * Needed because the base toSetDTO is private. Each DTO is cast to EntidadeRoleDTO, and equal
     * DTOs merge into one entry in the HashSet.
     */
    protected Set<EntidadeRoleDTO> toSetDTO(List<?> entities) {
        Set<EntidadeRoleDTO> setDTO = null;
        if (CollectionUtils.isNotEmpty(entities)) {
            setDTO = new HashSet<EntidadeRoleDTO>();
            for (Object object : entities) {
                setDTO.add((EntidadeRoleDTO)getTranslator().toDTO(object));
            }
        }
        return setDTO;
    }
}
