package com.ixberex.ipdms.services.entity.translate;

import com.ixberex.ipdms.domain.entity.IMorada;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeSingular;
import com.ixberex.ipdms.modules.entidade.domain.IMoradaEntidade;
import com.ixberex.ipdms.modules.entidade.persistence.MoradaRepositoryFactory;
import com.ixberex.ipdms.persistence.repository.IMoradaIpdmsRepository;
import com.ixberex.ipdms.services.entity.dto.entidade.EntidadeSingularDTO;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;
import com.ixberex.ipdms.services.util.MoradaEntidadeFactory;

import java.util.Collection;
import java.util.Iterator;

/**
 * EntidadeSingularDTO Object Translator
 */
public class EntidadeSingularDTOTranslator extends AbstractEntityDTOTranslator<EntidadeSingular, EntidadeSingularDTO> {

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public EntidadeSingularDTO toDTO(final EntidadeSingular entity) throws TranslationException {

		// Plain mapping only; addresses are not resolved when building the DTO.
		final EntidadeSingularDTO entidadeDTO = map(entity, EntidadeSingularDTO.class);
		return entidadeDTO;
	}

	/**
	 * Translates each entity into a DTO and adds it to the given collection.
	 *
	 * @return the filled dataObjects collection, or null if either argument is null
	 */
	public Collection<EntidadeSingularDTO> toDTO(final Collection<EntidadeSingular> entities,
			final Collection<EntidadeSingularDTO> dataObjects) throws TranslationException {

		Collection<EntidadeSingularDTO> result = null;
		// Returns null, not an empty collection, when either argument is null.
		if(entities != null && dataObjects != null){
			final Iterator<EntidadeSingular> it = entities.iterator();
	        while (it.hasNext()) {
	            final EntidadeSingular entity = it.next();
	            final EntidadeSingularDTO entidadeDTO = this.toDTO(entity);
	            // Appends to whatever dataObjects already holds, in the source iteration order.
	            dataObjects.add(entidadeDTO);
	        }
	        result = dataObjects;
		}

		return result;
	}

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public EntidadeSingular toEntity(final EntidadeSingularDTO dataObject) throws TranslationException {

		final EntidadeSingular entidade = map(dataObject, EntidadeSingular.class);

		// The repository is obtained from its factory on each translation.
		final IMoradaIpdmsRepository<IMorada> moradaRepository = (IMoradaIpdmsRepository) MoradaRepositoryFactory.getMoradaIpdmsRepository();
		// The DTO's address id must identify a stored address; the result is wrapped as an entity
		// address.
		final IMoradaEntidade moradaEntidade = MoradaEntidadeFactory.getFactory().getMoradaEntidade(moradaRepository.get(dataObject.getIdMorada()));

		moradaEntidade.setEntidade(entidade);
		// The address from the DTO becomes the principal address of the new entity.
		moradaEntidade.setPrincipal(true);
		// Relies on the mapped entity having a non-null address collection.
		entidade.getMoradas().add(moradaEntidade);



		return entidade;
	}

	/**
	 * Translates each DTO into an entity and adds it to the given collection.
	 *
	 * @return the filled entities collection, or null if either argument is null
	 */
	public Collection<EntidadeSingular> toEntity(final Collection<EntidadeSingularDTO> dataObjects,
			final Collection<EntidadeSingular> entities) throws TranslationException {

		Collection<EntidadeSingular> result = null;
		// Returns null when either argument is null; otherwise fills and returns entities.
		if(entities != null && dataObjects != null){
			final Iterator<EntidadeSingularDTO> it = dataObjects.iterator();
	        while (it.hasNext()) {
	            final EntidadeSingularDTO dataObject = it.next();
	            final EntidadeSingular entidade = this.toEntity(dataObject);
	            entities.add(entidade);
	        }
	        result = entities;
		}

		return result;
	}

	/**
	 * Merges the values in the dataObject passed as argument
	 * into the existing Objecto present in the Entity layer.
	 *
	 * @param entity
	 *            the Objecto to merge into
	 * @param dataObject
	 *            the dataObject the values are taken from
	 * @throws TranslationException
	 *             if the translation fails
	 */
	@Override
	public void mergeDTOIntoEntity(final EntidadeSingular entity, final EntidadeSingularDTO dataObject) throws TranslationException {

		// Copies mapped fields only and does not rebuild the address list the way toEntity does.
		map(dataObject, entity);

	}

}
