/*
 * Serves read-only lookups of Entidade objects through the injected repository, handing id and
 * list queries to the inherited read-only base by way of getEntity, getAllEntities and getType.
 * Creation is not done here: createDTO picks the CRUD service that matches the concrete DTO
 * subtype, singular or colectiva, and returns whatever that service builds. Both sub-services are
 * set through setters after construction, so each must be in place before createDTO is first used
 * for its subtype.
 */
package com.ixberex.ipdms.services.entity.impl;

import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.modules.entidade.persistence.IEntidadeRepository;
import com.ixberex.ipdms.services.ServiceException;
import com.ixberex.ipdms.services.entity.AbstractReadOnlyEntityService;
import com.ixberex.ipdms.services.entity.IEntidadeColectivaCRUDService;
import com.ixberex.ipdms.services.entity.IEntidadeService;
import com.ixberex.ipdms.services.entity.IEntidadeSingularCRUDService;
import com.ixberex.ipdms.services.entity.dto.entidade.EntidadeColectivaDTO;
import com.ixberex.ipdms.services.entity.dto.entidade.EntidadeDTO;
import com.ixberex.ipdms.services.entity.dto.entidade.EntidadeSingularDTO;
import com.ixberex.ipdms.services.entity.translate.EntityDTOTranslator;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EntidadeService extends AbstractReadOnlyEntityService<Long, Entidade> implements IEntidadeService {

    private static final Log log = LogFactory.getLog(EntidadeService.class);
    /**
     * Used only for reads in this class; every write goes through one of the two sub-services.
     */
    private final IEntidadeRepository entidadeRepository;
    // injected into object; creation is delegated to the service of the concrete subclass
    private IEntidadeSingularCRUDService entidadeSingularService;
    private IEntidadeColectivaCRUDService entidadeColectivaService;

    public EntidadeService(EntityDTOTranslator translator, IEntidadeRepository entidadeRepository) {
        super(translator);
        this.entidadeRepository = entidadeRepository;
    }

    @Override
    protected Object getEntity(Long id) {
        return entidadeRepository.get(id);
    }

    @Override
    protected List<Entidade> getAllEntities() {
        return entidadeRepository.getAll();
    }

    @Override
    protected Log getLog() {
        return log;
    }

    @Override
    protected Class<?> getType() {
        return Entidade.class;
    }

    /**
     * Dispatches on the runtime class of the DTO. A null argument matches neither instanceof test
     * and so ends in the ServiceException, as does any other EntidadeDTO subclass. If the matching
     * sub-service was never set, the call fails with a NullPointerException.
     */
    public EntidadeDTO createDTO(EntidadeDTO entidade) {
        if (entidade instanceof EntidadeSingularDTO) {
            EntidadeSingularDTO entidadeSingular = (EntidadeSingularDTO) entidade;
            return entidadeSingularService.createDTO(entidadeSingular);
        } else if (entidade instanceof EntidadeColectivaDTO) {
            EntidadeColectivaDTO entidadeColectiva = (EntidadeColectivaDTO) entidade;
            return entidadeColectivaService.createDTO(entidadeColectiva);
        } else {
            throw new ServiceException("SubClass not handled. Handled subclasses of EntidadeDTO are "
                    + EntidadeSingularDTO.class.getSimpleName() + " and " + EntidadeColectivaDTO.class.getSimpleName() + ".");
        }
    }

    public IEntidadeSingularCRUDService getEntidadeSingularService() {
        return entidadeSingularService;
    }

    public void setEntidadeSingularService(IEntidadeSingularCRUDService entidadeSingularService) {
        this.entidadeSingularService = entidadeSingularService;
    }

    public IEntidadeColectivaCRUDService getEntidadeColectivaService() {
        return entidadeColectivaService;
    }

    public void setEntidadeColectivaService(IEntidadeColectivaCRUDService entidadeColectivaService) {
        this.entidadeColectivaService = entidadeColectivaService;
    }
}
