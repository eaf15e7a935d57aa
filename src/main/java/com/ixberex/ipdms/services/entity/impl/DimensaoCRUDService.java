/*
 * Manages dimensions and their ordered levels. Creation and update use the DTO-aware save
 * strategy: the DimensaoDTO is translated to a Dimensao, the dimension is saved as the logged-in
 * user, and its level list is rebuilt from the DTO, with each level linked to the one before it.
 * Reads translate entities back to DTOs. Removal first asks DimensaoHelper whether the dimension
 * may be deleted, then only inactivates it. The translator given to the constructor must be a
 * DimensaoDTOTranslator, since level handling casts it.
 */
package com.ixberex.ipdms.services.entity.impl;

import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.kcms.util.ConteudoHelper;
import com.ixberex.ipdms.integration.kcms.util.TipoConteudoFactory;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.modules.dimensoes.domain.Dimensao;
import com.ixberex.ipdms.modules.dimensoes.domain.NivelDimensional;
import com.ixberex.ipdms.modules.dimensoes.persistence.IDimensaoRepository;
import com.ixberex.ipdms.modules.dimensoes.persistence.INivelDimensionalRepository;
import com.ixberex.ipdms.modules.dimensoes.util.DimensaoHelper;
import com.ixberex.ipdms.services.entity.AbstractEntityCRUDService;
import com.ixberex.ipdms.services.entity.IDimensaoService;
import com.ixberex.ipdms.services.entity.dto.dimensao.DimensaoDTO;
import com.ixberex.ipdms.services.entity.dto.dimensao.NivelDimensionalDTO;
import com.ixberex.ipdms.services.entity.dto.shared.ConteudoID;
import com.ixberex.ipdms.services.entity.translate.DimensaoDTOTranslator;
import com.ixberex.ipdms.services.entity.translate.EntityDTOTranslator;
import com.ixberex.ipdms.services.exception.ObjectNotEligibleForRemovalException;
import com.ixberex.util.NumberUtils;

import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DimensaoCRUDService extends AbstractEntityCRUDService<ConteudoID, Dimensao> implements IDimensaoService {

    private final static Log log = LogFactory.getLog(DimensaoCRUDService.class);
    private IDimensaoRepository dimensaoRepository;
    private INivelDimensionalRepository nivelDimensionalRepository;

    public DimensaoCRUDService(EntityDTOTranslator translator, IDimensaoRepository repository, INivelDimensionalRepository nivelDimensionalRepository) {
        super(translator);
        this.dimensaoRepository = repository;
        this.nivelDimensionalRepository = nivelDimensionalRepository;
    }

    
    // Implementation of template methods
    //
    @Override
    protected List<Dimensao> getAllEntities() {
        return dimensaoRepository.getAll();
    }


    @Override
    protected Dimensao getEntity(ConteudoID id) {
        return dimensaoRepository.get(id.getNumeroConteudo(), id.getVersaoConteudo());
    }


    @Override
    protected Class<?> getType() {
        return Dimensao.class;
    }


    @Override
    protected Log getLog() {
        return log;
    }


    //save explicitly the children
	protected Object saveEntityAndRelationsStrategy(Object entity,DimensaoDTO dto) {
        Dimensao dimensao = (Dimensao)entity;      
        // A zero number marks a dimension that has not been saved yet. It is 0 when the DTO
        // carries no numeroConteudo; otherwise it is read from the entity.
        int numeroConteudo = dto.getNumeroConteudo()!=null?dimensao.getNumeroConteudo().intValue():0;
                	
        if(numeroConteudo==0){
        	    dimensao.setTipoConteudo(TipoConteudoFactory.getInstance().getTipoConteudo(Dimensao.class));
        }

        // Empties the entity's level list so that saveNiveis refills it only with the levels it
        // has just saved, in DTO order.
        dimensao.getNiveis().clear();
        
        // Save dimensao
    	IIpdmsSessionContext context = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class);
        int currentUser = context.getCurrentUserLogged();
        // The dimension is saved while its level list is still empty; the levels are added to it
        // only afterwards, in saveNiveis.
        dimensaoRepository.saveLegacy(dimensao, currentUser);
        
        saveNiveis(dimensao,dto);

        return dimensao;
    }


    /**
     * Walks the DTO levels in iteration order, giving each a 1-based ordem and the previous level
     * as nivelSuperior. For levels A, B and C: A gets ordem 1 and no superior, B gets 2 with
     * superior A, and C gets 3 with superior B.
     */
    private void saveNiveis(Dimensao dimensao, DimensaoDTO dto) {
        // Save niveis        
        int ordem = 1;
        NivelDimensional nivelSuperior = null; // first with no father
        for (NivelDimensionalDTO nivelDTO : dto.getNiveis()) {
            NivelDimensional nivelDimensional = null;
            // A content number of zero or below marks a level to create from the DTO with the
            // NivelDimensional content type. Otherwise the latest stored version is loaded and the
            // DTO values are merged into it.
            if (NumberUtils.getInt(nivelDTO.getNumeroConteudo()) <= 0) { // so new nivel
                getLog().debug("Nivel dimensional is new. Object will be created");
                nivelDimensional = getDimensaoTranslator().toNivelDimensional(nivelDTO);
                nivelDimensional.setTipoConteudo(TipoConteudoFactory.getInstance().getTipoConteudo(NivelDimensional.class));
            } else { // Load and copy properties
                nivelDimensional = getNivelDimensionalRepository().getLatest(nivelDTO.getNumeroConteudo());
                getLog().debug("Nivel dimensional already exists. It will be loaded");
                getDimensaoTranslator().mergeDTOIntoNivelDimensional(nivelDimensional, nivelDTO);
            }

            nivelDimensional.setDimensao(dimensao);
            nivelDimensional.setOrdem(ordem);

            if (nivelSuperior != null)
                nivelDimensional.setNivelSuperior(nivelSuperior);

            // Save the nivel and add it to the dimensao
            IIpdmsSessionContext context = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class);
            int currentUser = context.getCurrentUserLogged();

            getNivelDimensionalRepository().saveLegacy(nivelDimensional, currentUser);
            dimensao.getNiveis().add(nivelDimensional);

            // The level just saved becomes the superior of the next one, so the levels form a
            // single chain.
            nivelSuperior = nivelDimensional;
            ordem++;
        }
    }

    protected ConteudoID getIdFromDTO(DimensaoDTO dto) {
        return ConteudoID.valueOf(dto);
    }


    @Override
    protected Dimensao saveEntityAndRelationsStrategy(Dimensao entity) {
        // The base createService and updateService both end up here and throw, so dimensions are
        // saved only through the overload that takes the DTO.
        throw new UnsupportedOperationException();
    }


    @Override
    protected void checkIfObjectIsEligibleForRemoval(Object entity) throws ObjectNotEligibleForRemovalException {
        Dimensao dimensao = (Dimensao)entity;

        // The base removeService runs this check before removeEntity, so a dimension the helper
        // refuses is left untouched.
        if (!DimensaoHelper.canBeDeleted(dimensao)) {
            throw new ObjectNotEligibleForRemovalException(dimensao, "Dimensao tem valores dimensionais associados");
        }

    }

    @Override
    protected boolean removeEntity(Object entity) {
        Dimensao dimensao = (Dimensao)entity;
        // sets state of dimension to INACTIVATED
        ConteudoHelper.inactiva(dimensao);

        // Returns true once inactivation returns; the record is kept and only its state changes.
        return true;
    }


    public INivelDimensionalRepository getNivelDimensionalRepository() {
        return nivelDimensionalRepository;
    }

    private DimensaoDTOTranslator getDimensaoTranslator() {
        // Fails with ClassCastException unless the constructor received a DimensaoDTOTranslator.
        return (DimensaoDTOTranslator)getTranslator();
    }

    /**
     * @see com.ixberex.ipdms.services.entity.IDimensaoService#updateDTO(DimensaoDTO)
     */
    public DimensaoDTO updateDTO(DimensaoDTO t) {
        Dimensao entity = (Dimensao)getTranslator().toEntity(t);
        // update() would call the one-argument save strategy, which throws
        // UnsupportedOperationException for this type, so the DTO overload saves it.
        // strategy to save children globaly
        saveEntityAndRelationsStrategy(entity, t);
        // currently, if you need another dto, you need to instantiate
        // another correspondent Translator. Don't know if this is the
        // best approach
        return (DimensaoDTO)getTranslator().toDTO(entity);
    }

    public DimensaoDTO readDTO(ConteudoID id) {
        Dimensao entity = read(id);
        // currently, if you need another dto, you need to instantiate
        // another correspondent Translator. Don't know if this is the
        // best approach
        return (DimensaoDTO)getTranslator().toDTO(entity);
    }

    public Set<DimensaoDTO> readAllDTO() {
    	List<Dimensao> entities = getAllEntities();
        // toSetDTO returns null, not an empty set, when there are no dimensions, and equal DTOs
        // collapse into one entry.
        return (Set<DimensaoDTO>)toSetDTO(entities);
    }

    public DimensaoDTO createDTO(DimensaoDTO entityDTO) {
        Dimensao entity = (Dimensao)getTranslator().toEntity(entityDTO);

        // Saved by the DTO overload, as in updateDTO.
        saveEntityAndRelationsStrategy(entity,entityDTO);
        return (DimensaoDTO)getTranslator().toDTO(entity);
    }
}
