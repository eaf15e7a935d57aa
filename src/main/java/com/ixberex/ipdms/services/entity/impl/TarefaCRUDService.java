/*
 * Implements the Tarefa service by filling in the hooks of AbstractEntityCRUDService (save, read,
 * list, removal check, delete, type and log), each delegating to the ITarefaRepository given to
 * the constructor. The DTO methods convert through the translator held by the base class.
 * createDTO turns a DTO into an entity, passes it to the inherited create and translates the
 * result back. readDTO and readAllDTO read entities and translate them. updateDTO loads the stored
 * entity by the DTO id, merges the DTO into it and saves it through the same save hook. A task
 * that still has etapa relations cannot be removed.
 */
package com.ixberex.ipdms.services.entity.impl;

import com.ixberex.ipdms.domain.entity.Tarefa;
import com.ixberex.ipdms.persistence.repository.ITarefaRepository;
import com.ixberex.ipdms.services.ServiceException;
import com.ixberex.ipdms.services.entity.AbstractEntityCRUDService;
import com.ixberex.ipdms.services.entity.ITarefaService;
import com.ixberex.ipdms.services.entity.dto.tarefa.TarefaDTO;
import com.ixberex.ipdms.services.entity.translate.EntityDTOTranslator;
import com.ixberex.ipdms.services.exception.ObjectNotEligibleForRemovalException;

import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementacao do contrato com o negocio do servico de Tarefa
 */
public class TarefaCRUDService extends AbstractEntityCRUDService<Long, Tarefa> implements ITarefaService{
	
	/** Objecto de Log */
	private static final Log log = LogFactory.getLog(TarefaCRUDService.class);
	
	/** {@link ITarefaRepository} - Repositorio com as operacoes de persistencia de Tarefa */
	private ITarefaRepository tarefaRepository;


	public TarefaCRUDService(final EntityDTOTranslator translator, final ITarefaRepository tarefaRepository) {
		super(translator);
		this.tarefaRepository = tarefaRepository;
	}

	@Override
	protected Tarefa saveEntityAndRelationsStrategy(Tarefa entity) {
		// A negative id is replaced by zero before saving, so an incoming id of -1 is stored as 0.
		// The same instance that was passed in is returned.
		if(entity.getId() < 0) entity.setId(0L);
        this.tarefaRepository.save(entity);
        return entity;
	}

	@Override
	protected List<Tarefa> getAllEntities() {
		// readAllDTO also calls this directly, so every Tarefa in the repository ends up in the
		// returned set.
		return this.getTarefaRepository().getAll();
	}

	@Override
	protected Tarefa getEntity(Long id) {
		// updateDTO reads the entity through this hook and treats a null result as not found.
		return this.readTarefa(id);
	}

	@Override
	protected void checkIfObjectIsEligibleForRemoval(Object entity) {
		// The cast assumes the base class passes a Tarefa; any other object fails with
		// ClassCastException.
		Tarefa tarefa = (Tarefa) entity;
        // not possible to remove tarefa if it's associated to etapas
        if (CollectionUtils.isNotEmpty(tarefa.getRelacoesEtapaTarefa())) {
        	// CollectionUtils.isNotEmpty is false for both null and empty collections, so only a
        	// task with at least one etapa relation is refused.
        	throw new ObjectNotEligibleForRemovalException(tarefa, "Tarefa has etapas associated");
        }
	}

	@Override
	protected boolean removeEntity(Object entity) {
		Tarefa tarefa = (Tarefa) entity;
        // The delete is not guarded here and the method always reports true; the eligibility check
        // above is the only condition in this class.
        this.tarefaRepository.delete(tarefa);
        return true;
	}

	protected Long getIdFromDTO(TarefaDTO dto) {
		return dto.getId();
	}
	
	/**
	 * Recupera uma tarefa.
	 * 
	 * @param id Identificador da tarefa;
	 * @return {@link Tarefa} - tarefa recuperada.
	 */
	private Tarefa readTarefa(final Long id){
		return this.getTarefaRepository().get(id);
	}

	
	/**
     * {@link ITarefaRepository}
     * Retorna TarefaRepository.
     * @return {@link ITarefaRepository}
     */
    private ITarefaRepository getTarefaRepository() {
        return this.tarefaRepository;
    }

	@Override
	protected Class<?> getType() {
		return Tarefa.class;
	}

	@Override
	protected Log getLog() {
		return log;
	}

	public TarefaDTO createDTO(TarefaDTO t) {
		final Tarefa entity = (Tarefa) this.getTranslator().toEntity(t);
		final Tarefa created = this.create(entity);
		return (TarefaDTO) this.getTranslator().toDTO(created);
	}

	public TarefaDTO readDTO(Long id) {
		final Tarefa entity = this.read(id);
		return (TarefaDTO) this.getTranslator().toDTO(entity);
	}

	public Set<TarefaDTO> readAllDTO() {
		final List<Tarefa> entities = this.getAllEntities();
        // toSetDTO returns an untyped collection, so the cast relies on it producing a Set of
        // TarefaDTO.
        return (Set<TarefaDTO>) this.toSetDTO(entities);
	}

	public TarefaDTO updateDTO(TarefaDTO t) {
		final Long id = this.getIdFromDTO(t);
		Tarefa entity = this.getEntity(id);
		if(entity == null){
			throw new ServiceException("Object " + id + " not found. Removal not possible");
		}
		// The DTO values are copied into the loaded entity instead of building a new one, so the
		// object that gets saved is the stored instance.
		this.getTranslator().mergeDTOIntoEntity(entity, t);
		// Saving goes through the same hook as other saves, so the negative-id reset applies to
		// updates as well.
		entity = this.saveEntityAndRelationsStrategy(entity);
		
		return( (TarefaDTO) this.getTranslator().toDTO(entity));
	}

}
