/*
 * Creates and lists EntidadeSingular objects on top of the generic CRUD base, which calls the
 * hooks overridden here. Creating goes from DTO to entity through the translator, then through the
 * base create, then back to a DTO. The eligibility check refuses removal, and removeEntity turns a
 * removal into a saved deactivation rather than a delete. Saving uses the repository from
 * RepositoryFactory, while reads use the one given to the constructor.
 */
package com.ixberex.ipdms.services.entity.impl;

import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeSingular;
import com.ixberex.ipdms.modules.entidade.persistence.IEntidadeRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.services.entity.AbstractEntityCRUDService;
import com.ixberex.ipdms.services.entity.IEntidadeSingularCRUDService;
import com.ixberex.ipdms.services.entity.dto.entidade.EntidadeDTO;
import com.ixberex.ipdms.services.entity.dto.entidade.EntidadeSingularDTO;
import com.ixberex.ipdms.services.entity.translate.EntityDTOTranslator;
import com.ixberex.ipdms.services.exception.ObjectNotEligibleForRemovalException;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.functors.InstanceofPredicate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EntidadeSingularCRUDService extends
		AbstractEntityCRUDService<Long, EntidadeSingular> implements
		IEntidadeSingularCRUDService {

	private static final Log log = LogFactory.getLog(EntidadeSingularCRUDService.class);
	
	private final IEntidadeRepository entidadeRepository;
	
	public EntidadeSingularCRUDService(EntityDTOTranslator translator,
			IEntidadeRepository entidadeRepository) {
		super(translator);
		this.entidadeRepository = entidadeRepository;
	}

	@Override
	protected EntidadeSingular saveEntityAndRelationsStrategy(EntidadeSingular entity) {
		EntidadeSingular entidade = entity;
		// Saves through the factory-supplied repository, not the injected one, and returns the
		// same instance that was passed in.
		RepositoryFactory.getEntidadeRepository().save(entidade);
		return entidade;
	}
	
	protected Long getIdFromDTO(EntidadeSingularDTO dto) {
		return dto.getId();
	}

	@Override
	protected void checkIfObjectIsEligibleForRemoval(Object entity)
			throws ObjectNotEligibleForRemovalException {
		EntidadeSingular entidade = (EntidadeSingular) entity;
		// Throws for every entity whatever its state, so any removal that goes through this check
		// ends in ObjectNotEligibleForRemovalException.
		throw new ObjectNotEligibleForRemovalException(entidade, 
				"The type EntidadeSingular can nerver be removed.Use setActiva(false) instead.");
	}
	
	// removal is a deactivation: the entity is kept and marked as inactive
	@Override
	protected boolean removeEntity(Object entity) {
		EntidadeSingular entidade = (EntidadeSingular) entity;
		entidade.setActiva(false);
		RepositoryFactory.getEntidadeRepository().save(entidade);
		// Reports success by rereading the flag just set, so the result is true whenever activa is
		// still false after the save.
		return !entidade.isActiva();
	}

	@Override
	protected EntidadeSingular getEntity(Long id) {
		// The cast fails with ClassCastException when the id belongs to an Entidade of another
		// subclass.
		return (EntidadeSingular) entidadeRepository.get(id);
	}

	@Override
	protected List<EntidadeSingular> getAllEntities() {
		List<Entidade> entidades = entidadeRepository.getAll();
		// Keeps only the elements that are instances of getType(), so any other Entidade subclass
		// returned by the repository is dropped from the result.
		return (List<EntidadeSingular>) CollectionUtils.select(entidades, new InstanceofPredicate(getType()));
	}

	@Override
	protected Log getLog() {
		return log;
	}

	@Override
	protected Class<?> getType() {
		return EntidadeSingular.class;
	}
	
	@Override
	public EntidadeDTO createDTO(EntidadeSingularDTO entidadeSingular) {
		EntidadeSingular entity = (EntidadeSingular) getTranslator().toEntity(entidadeSingular);
		EntidadeSingular created = create(entity);
		return (EntidadeDTO) getTranslator().toDTO(created);
	}
}
