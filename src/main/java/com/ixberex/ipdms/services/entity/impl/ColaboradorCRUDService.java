/*
 * Serves colaborador records through the generic CRUD base. It reads and saves ColaboradorInfo
 * entities by content number and version through the injected repository, and turns them into
 * ColaboradorDTO with the base translator. A second, autowired translator builds a ColaboradorDPO
 * from the latest version of a colaborador looked up by integer id. Removal is not supported: both
 * removal template methods throw.
 */
package com.ixberex.ipdms.services.entity.impl;

import com.ixberex.agora.identity.ColaboradorDPO;
import com.ixberex.agora.services.translate.ColaboradorDPOTranslator;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.persistence.repository.IColaboradorRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.services.entity.AbstractEntityCRUDService;
import com.ixberex.ipdms.services.entity.IColaboradorService;
import com.ixberex.ipdms.services.entity.dto.colaborador.ColaboradorDTO;
import com.ixberex.ipdms.services.entity.dto.shared.ConteudoID;
import com.ixberex.ipdms.services.entity.translate.EntityDTOTranslator;
import com.ixberex.ipdms.services.exception.ObjectNotEligibleForRemovalException;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring wraps the public methods of a proxied instance in a transaction, so the translations and
 * repository calls inside createDTO run in one.
 */
@Transactional
public class ColaboradorCRUDService extends AbstractEntityCRUDService<ConteudoID, ColaboradorInfo> 
    implements IColaboradorService {

	/**
	 * Spring fills this after construction, so readDPO fails with a NullPointerException if the
	 * bean was built outside Spring and setDpoTranslator was never called.
	 */
	@Autowired
	private ColaboradorDPOTranslator dpoTranslator;
	
    private final static Log log = LogFactory.getLog(ColaboradorCRUDService.class);
    private IColaboradorRepository colaboradorRepository;
    
    public ColaboradorCRUDService(EntityDTOTranslator translator, IColaboradorRepository colaboradorRepository) {
        super(translator);
        this.colaboradorRepository = colaboradorRepository;
    }

    
    // 
    // BEGIN (Template methods)
    //
    @Override
    protected ColaboradorInfo getEntity(ConteudoID id) {
        // Looks up one exact version, since the ConteudoID supplies both the content number and
        // its version.
        return colaboradorRepository.get(id.getNumeroConteudo(),id.getVersaoConteudo());
    }

    @Override
    protected List<ColaboradorInfo> getAllEntities() {
        return colaboradorRepository.getAll();
    }

    @Override
    protected Log getLog() {
        return log;
    }

    @Override
    protected Class<?> getType() {
        // Returns the entity type, ColaboradorInfo itself.
        return ColaboradorInfo.class;
    }

    protected ConteudoID getIdFromDTO(ColaboradorDTO dto) {
        return ConteudoID.valueOf(dto);
    }

    @Override
    protected ColaboradorInfo saveEntityAndRelationsStrategy(ColaboradorInfo entity) {
        ColaboradorInfo colaborador = entity;
        colaboradorRepository.save(colaborador);
        return colaborador;
    }



    /**
     * Because this throws, the inherited removeService fails with UnsupportedOperationException
     * for any id that exists, while an unknown id still gets the ServiceException from the lookup
     * first.
     */
    @Override
    protected void checkIfObjectIsEligibleForRemoval(Object entity) throws ObjectNotEligibleForRemovalException {
        throw new UnsupportedOperationException("Method not supported");
    }


    @Override
    protected boolean removeEntity(Object entity) {
        throw new UnsupportedOperationException("Method not supported");
    }

    //
    // END TEMPLATE
    //

    
    /**
     * @see com.ixberex.ipdms.services.entity.IColaboradorService#readDTO(ConteudoID)
     */
    public ColaboradorDTO readDTO(ConteudoID t) {
        ColaboradorInfo colaborador = read(t);
        // currently, if you need another dto, you need to instantiate
        // another correspondent Translator. Don't know if this is the
        // best approach
        return (ColaboradorDTO)getTranslator().toDTO(colaborador);
    }

    
    /**
     * @see com.ixberex.ipdms.services.entity.IColaboradorService#createDTO(ColaboradorDTO)
     */
    public ColaboradorDTO createDTO(ColaboradorDTO t) {
        ColaboradorInfo entity = (ColaboradorInfo)getTranslator().toEntity(t);
        ColaboradorInfo created = create(entity);
        // Runs the save strategy once more on the entity that create returned; the strategy saves
        // it through the repository and returns the same object.
        saveEntityAndRelationsStrategy(created);
        return (ColaboradorDTO)getTranslator().toDTO(created);
    }
	
    
    /**
     * Reads the latest version of the colaborador and translates it to a DPO.
     * @see com.ixberex.ipdms.services.entity.IColaboradorService#readDPO(int)
     */
	public ColaboradorDPO readDPO(int idColaborador) {
		// Uses the repository from RepositoryFactory rather than the injected one, and asks for
		// the latest version of the given id, so no version number is needed.
		return getDpoTranslator().toDTO(RepositoryFactory.getColaboradorRepository().getLatest(idColaborador));
	}

	
	public ColaboradorDPOTranslator getDpoTranslator() {
		return dpoTranslator;
	}
	
    public void setDpoTranslator(ColaboradorDPOTranslator dpoTranslator) {
		this.dpoTranslator = dpoTranslator;
	}

}
