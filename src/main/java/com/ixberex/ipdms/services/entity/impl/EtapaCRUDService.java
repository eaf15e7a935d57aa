/*
 * Manages Etapa records keyed by content number and version, and every public method runs in a
 * Spring transaction. Create and update first go through the inherited create or update, then
 * through the two-argument saveEntityAndRelationsStrategy, which rebuilds privileges, tarefa
 * links, distribuicao, listaOpcoes and grupoVariantes from the DTO; the one-argument hook the base
 * calls only hands the entity back. The DTO returned by create, read and update is then filled
 * with the decision question and the transitions fetched from the workflow through WebServiceUtil.
 * Removal is allowed only for an etapa with no processo, and freeDTO clears that link on the
 * latest version.
 */
package com.ixberex.ipdms.services.entity.impl;

import com.ixberex.ipdms.administration.privilege.IpdmsPrivilege;
import com.ixberex.ipdms.domain.entity.DistribuicaoEtapa;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.EtapaTarefa;
import com.ixberex.ipdms.domain.entity.GrupoVariante;
import com.ixberex.ipdms.domain.entity.VersionableEntity;
import com.ixberex.ipdms.persistence.repository.IEtapaRepository;
import com.ixberex.ipdms.persistence.repository.IFuncaoRepository;
import com.ixberex.ipdms.persistence.repository.IListaOpcoesRepository;
import com.ixberex.ipdms.persistence.repository.IOrganicaRepository;
import com.ixberex.ipdms.persistence.repository.IPersistentEntityRepository;
import com.ixberex.ipdms.persistence.repository.ITarefaRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.services.entity.AbstractEntityCRUDService;
import com.ixberex.ipdms.services.entity.IEtapaService;
import com.ixberex.ipdms.services.entity.dto.etapa.EtapaDTO;
import com.ixberex.ipdms.services.entity.dto.etapa.TransicaoDTO;
import com.ixberex.ipdms.services.entity.dto.shared.ConteudoID;
import com.ixberex.ipdms.services.entity.translate.EntityDTOTranslator;
import com.ixberex.ipdms.services.entity.translate.helper.EtapaTarefaDTOTranslatorHelper;
import com.ixberex.ipdms.services.entity.translate.helper.PrivilegesDTOTranslatatorHelper;
import com.ixberex.ipdms.services.entity.translate.helper.TranslatorHelper;
import com.ixberex.ipdms.services.exception.ObjectNotEligibleForRemovalException;
import com.ixberex.ipdms.services.util.WebServiceUtil;

import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public class EtapaCRUDService extends AbstractEntityCRUDService<ConteudoID, Etapa> implements IEtapaService {

    private static final Log log = LogFactory.getLog(EtapaCRUDService.class);
    private IEtapaRepository etapaRepository;
    private ITarefaRepository tarefaRepository;
    private IPersistentEntityRepository<DistribuicaoEtapa, Integer> distribuicaoRepository;
    private IFuncaoRepository funcaoRepository;
    private IOrganicaRepository organicaRepository;
    private IListaOpcoesRepository listaOpcoesRepository;
    private IPersistentEntityRepository<GrupoVariante, Long> grupoVarianteRepository;

    public EtapaCRUDService(EntityDTOTranslator translator, IEtapaRepository etapaRepository, ITarefaRepository tarefaRepository,
            IPersistentEntityRepository<DistribuicaoEtapa, Integer> distribuicaoRepository, IFuncaoRepository funcaoRepository,
            IOrganicaRepository organicaRepository, IListaOpcoesRepository listaOpcoesRepository,
            IPersistentEntityRepository<GrupoVariante, Long> grupoVarianteRepository) {
        super(translator);
        this.etapaRepository = etapaRepository;
        this.tarefaRepository = tarefaRepository;
        this.distribuicaoRepository = distribuicaoRepository;
        this.funcaoRepository = funcaoRepository;
        this.organicaRepository = organicaRepository;
        this.listaOpcoesRepository = listaOpcoesRepository;
        this.grupoVarianteRepository = grupoVarianteRepository;
    }

    /**
     * Returns the etapas the repository reports as free, translated by the inherited toSetDTO;
     * unlike readDTO, these DTOs get no workflow data.
     */
    public Set<EtapaDTO> getAllFreeDTO() {
        List<Etapa> freeEtapas = getFree();
        return (Set<EtapaDTO>) toSetDTO(freeEtapas);
    }

    private List<Etapa> getFree() {
        return etapaRepository.getFreeEtapas();
    }

    @Override
    protected List<Etapa> getAllEntities() {
        return etapaRepository.getAll();
    }

    @Override
    protected Etapa getEntity(ConteudoID id) {
        // Narrows both parts of the id to int, so a null numeroConteudo or versaoConteudo ends in
        // a NullPointerException, and values outside the int range wrap.
        return etapaRepository.get(id.getNumeroConteudo().intValue(), id.getVersaoConteudo().intValue());
    }

    protected ConteudoID getIdFromDTO(EtapaDTO dto) {
        return ConteudoID.valueOf(dto);
    }

    @Override
    protected void checkIfObjectIsEligibleForRemoval(Object entity) {
        Etapa etapa = (Etapa) entity;
        // An etapa still attached to a processo cannot be removed; freeDTO clears that link on the
        // latest version.
        if (etapa.getProcesso() != null) {
            throw new ObjectNotEligibleForRemovalException(etapa, "Etapa it's connected to the Proceso "
                    + etapa.getProcesso().toString());
        }
    }

    @Override
    protected boolean removeEntity(Object entity) {
        Etapa etapa = (Etapa) entity;
        // detach the relations before deleting
        etapa.setRelacoesEtapaTarefa(null);
        etapa.setListaOpcoes(null);
        etapa.setPrivileges(null);
        // The save writes the cleared links first, and only then is the row deleted; true is
        // returned without checking the outcome.
        etapaRepository.save(etapa);
        etapaRepository.delete(etapa);
        return true;

    }

    @Override
    protected Etapa saveEntityAndRelationsStrategy(Etapa entity) {
        // Returns the entity untouched, because the base create and update call this hook; the
        // real saving happens afterwards in the overload that also takes the DTO.
        return entity;
    }

    protected Object saveEntityAndRelationsStrategy(Object entity, EtapaDTO dto) {
        Etapa etapa = (Etapa) entity;
        // Privileges are set before saveAndFlush so that they are written together with the etapa.
        // The flush puts the etapa in the database before the EtapaTarefa rows that refer to it
        // are built and saved.
        this.setPrivileges(dto, etapa);
        etapaRepository.saveAndFlush(etapa);
        this.saveAssociationsToEntityFromDTO(etapa, dto);
        // grupoVariantes are saved last, one by one, from whatever set the entity holds after
        // translation; a null or empty set saves nothing.
        this.saveGrupoVariante(etapa.getGrupoVariantes());
        return etapa;
    }

    private void setPrivileges(EtapaDTO dto, Etapa etapa) {
        // Empties the current permission collection in place before a new privilege set, resolved
        // against the funcao and organica repositories, is assigned.
        if (etapa.getPermissoesEtapa() != null) {
            etapa.getPermissoesEtapa().clear();
        }
        Set<IpdmsPrivilege> privileges = PrivilegesDTOTranslatatorHelper.toPrivilegeSet(dto.getPrivileges(), funcaoRepository,
                organicaRepository);
        etapa.setPrivileges(privileges);
    }

    private void saveEtapaTarefa(Set<EtapaTarefa> iPersistentElements) {
        // save additional elements to persistent store
        if (CollectionUtils.isNotEmpty(iPersistentElements)) {
            for (EtapaTarefa entity : iPersistentElements) {
                RepositoryFactory.getEtapaTarefaRepository().save(entity);
            }
        }
    }

    private void saveGrupoVariante(Set<GrupoVariante> iPersistentElements) {
        if (CollectionUtils.isNotEmpty(iPersistentElements)) {
            for (GrupoVariante entity : iPersistentElements) {
                grupoVarianteRepository.save(entity);
            }
        }
    }

    /**
     * Replaces the tarefa relations, distribuicao and listaOpcoes of the etapa with those of the DTO.
     * 
     * @param etapa
     * @param etapaDTO
     */
    private void saveAssociationsToEntityFromDTO(Etapa etapa, EtapaDTO etapaDTO) {
        this.clearEntityRelations(etapa);
        // The new EtapaTarefa links are built from the DTO's tarefas only after the old ones have
        // been deleted; they are saved one by one and then assigned to the etapa.
        Set<EtapaTarefa> relacoesEtapaTarefa = EtapaTarefaDTOTranslatorHelper.toEntitySet(etapaDTO.getTarefas(), etapa,
                tarefaRepository);
        this.saveEtapaTarefa(relacoesEtapaTarefa);
        etapa.setRelacoesEtapaTarefa(relacoesEtapaTarefa);

        // A null distribuicao in the DTO leaves the etapa's current distribuicao as it is instead
        // of clearing it.
        if (etapaDTO.getDistribuicao() != null) {
            etapa.setDistribuicao(distribuicaoRepository.get(etapaDTO.getDistribuicao().getId()));
        }

        // listaOpcoes is replaced on every save, resolved from the DTO through the listaOpcoes
        // repository.
        etapa.setListaOpcoes(TranslatorHelper.getInstance().toListaOpcoes(listaOpcoesRepository, etapaDTO.getListaOpcoes()));
    }

    private void clearEntityRelations(Etapa etapa) {
        // clear the listaopcoes set
        TranslatorHelper.getInstance().clearListaOpcoesSet(etapa.getListaOpcoes());
        // clear relation:etapa -> tarefa
        if (CollectionUtils.isNotEmpty(etapa.getRelacoesEtapaTarefa())) {
            // Each old link is deleted from the store before the in-memory collection is cleared.
            for (EtapaTarefa etapaTarefa : etapa.getRelacoesEtapaTarefa()) {
                // remove the record in table
                RepositoryFactory.getEtapaTarefaRepository().delete(etapaTarefa);
            }
            etapa.getRelacoesEtapaTarefa().clear();
        }
    }

    @Override
    protected Class<?> getType() {
        return Etapa.class;
    }

    @Override
    protected Log getLog() {
        return log;
    }

    public void freeDTO(EtapaDTO etapaDTO) {
        // read Etapa from db
        Etapa etapa = etapaRepository.getLatest(etapaDTO.getNumeroConteudo().intValue());
        etapa.setProcesso(null);
        etapa.setAlreadyVersionated(true);
        etapaRepository.saveAndFlush(etapa);
    }

    public EtapaDTO createDTO(EtapaDTO etapa) {
        Etapa entity = (Etapa) getTranslator().toEntity(etapa);
        Etapa created = create(entity);
        // The relations are written onto the instance returned by the base create before it is
        // translated back, so the returned DTO reflects the DTO's tarefas, privileges and
        // listaOpcoes.
        saveEntityAndRelationsStrategy(created, etapa);
        EtapaDTO result = (EtapaDTO) getTranslator().toDTO(created);
        // The workflow lookups use the id of the saved entity and run only after all saving is
        // done.
        this.loadQuestaoDecisao(result, created.getId());
        this.loadTransicoes(result, created.getId());
        return result;
    }

    public EtapaDTO readDTO(ConteudoID id) {
        Etapa entity = read(id);
        EtapaDTO result = (EtapaDTO) getTranslator().toDTO(entity);
        this.loadQuestaoDecisao(result, entity.getId());
        this.loadTransicoes(result, entity.getId());
        return result;
    }

    /**
     * Lists every etapa through the repository without the per-item workflow lookups that readDTO
     * does.
     */
    public Set<EtapaDTO> readAllDTO() {
        List<Etapa> entities = getAllEntities();
        return (Set<EtapaDTO>) toSetDTO(entities);
    }

    public EtapaDTO updateDTO(EtapaDTO t) {
        Etapa entity = (Etapa) getTranslator().toEntity(t);
        Etapa updated = update(entity);
        saveEntityAndRelationsStrategy(updated, t);
        EtapaDTO result = (EtapaDTO) getTranslator().toDTO(updated);
        this.loadQuestaoDecisao(result, updated.getId());
        this.loadTransicoes(result, updated.getId());
        return result;
    }

    /**
     * Fetches the transitions for the given id from the workflow, stores them on the DTO and also
     * returns them.
     */
    public TransicaoDTO[] loadTransicoes(EtapaDTO dto, VersionableEntity.Id id) {
        TransicaoDTO[] transicoes = WebServiceUtil.getInstance().getTransicoesFromWF(id);
        dto.setTransicoes(transicoes);
        return transicoes;
    }

    public String loadQuestaoDecisao(EtapaDTO dto, VersionableEntity.Id id) {
        String qDec = WebServiceUtil.getInstance().getTaskDescritionFromWF(id);
        dto.setQuestaoDecisao(qDec);
        return qDec;
    }
}
