/*
 * Handles collective entities kept in a repository shared with other Entidade types. Reads go
 * through the injected repository and filter by type, while saves go through the repository from
 * RepositoryFactory. A collective entity is never deleted: the removal check always refuses, and
 * removeEntity only marks it inactive and saves it.
 */
package com.ixberex.ipdms.services.entity.impl;

import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeColectiva;
import com.ixberex.ipdms.modules.entidade.persistence.IEntidadeRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.services.entity.AbstractEntityCRUDService;
import com.ixberex.ipdms.services.entity.IEntidadeColectivaCRUDService;
import com.ixberex.ipdms.services.entity.dto.entidade.EntidadeColectivaDTO;
import com.ixberex.ipdms.services.entity.dto.entidade.EntidadeDTO;
import com.ixberex.ipdms.services.entity.translate.EntityDTOTranslator;
import com.ixberex.ipdms.services.exception.ObjectNotEligibleForRemovalException;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.functors.InstanceofPredicate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EntidadeColectivaCRUDService extends AbstractEntityCRUDService<Long, Entidade> implements
        IEntidadeColectivaCRUDService {

    /** log */
    private static final Log log = LogFactory.getLog(EntidadeSingularCRUDService.class);
    
    private final IEntidadeRepository entidadeRepository ;
    

    public EntidadeColectivaCRUDService(EntityDTOTranslator translator, IEntidadeRepository entidadeRepository) {
        super(translator);
        this.entidadeRepository = entidadeRepository;
    }

    @Override
    protected Entidade saveEntityAndRelationsStrategy(Entidade entity) {
        EntidadeColectiva entidade = (EntidadeColectiva)entity;
        // Saves through RepositoryFactory, not the injected entidadeRepository field, and fails
        // with ClassCastException for any Entidade that is not an EntidadeColectiva.
        RepositoryFactory.getEntidadeRepository().save(entidade);
        return entidade;
    }

    protected Long getIdFromDTO(EntidadeColectivaDTO dto) {
        return dto.getId();
    }

    @Override
    protected void checkIfObjectIsEligibleForRemoval(Object entity) throws ObjectNotEligibleForRemovalException {
      EntidadeColectiva entidade = (EntidadeColectiva)entity;
      // Throws for every entity, so the base removeService never reaches removeEntity;
      // deactivation has to go through setActiva(false).
      throw new ObjectNotEligibleForRemovalException(entidade, "The type EntidadeColectiva can nerver be removed." +
              "Use setActiva(false) instead.");
    }

    @Override
    protected boolean removeEntity(Object entity) {
        EntidadeColectiva entidade = (EntidadeColectiva)entity;
        entidade.setActiva(false);
        RepositoryFactory.getEntidadeRepository().save(entidade);
        // True when the active flag still reads false after the save.
        return (entidade.isActiva() == false);
     }

    @Override
    protected Entidade getEntity(Long id) {
        return entidadeRepository.get(id);
    }

    @Override
    protected List<Entidade> getAllEntities() {
        List<Entidade> entidades = entidadeRepository.getAll();
        // The repository returns every Entidade; only instances of getType(), that is
        // EntidadeColectiva or a subclass, are kept.
        return (List<Entidade>)CollectionUtils.select(entidades,new InstanceofPredicate(getType()));
    }

    @Override
    protected Log getLog() {
        return log;
    }

    @Override
    protected Class<?> getType() {
        return EntidadeColectiva.class;
    }

    @Override
    public EntidadeDTO createDTO(EntidadeColectivaDTO entidadeColectiva) {
        // The translator result is cast, so the DTO must translate to an EntidadeColectiva; the
        // DTO returned is typed only as EntidadeDTO.
        EntidadeColectiva entity = (EntidadeColectiva)getTranslator().toEntity(entidadeColectiva);
        Entidade created = create(entity);
        return (EntidadeDTO)getTranslator().toDTO(created);
    }
}
