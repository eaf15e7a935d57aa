package com.ixberex.ipdms.services.entity.translate;

import com.ixberex.ipdms.domain.entity.IMorada;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeColectiva;
import com.ixberex.ipdms.modules.entidade.domain.IMoradaEntidade;
import com.ixberex.ipdms.modules.entidade.persistence.MoradaRepositoryFactory;
import com.ixberex.ipdms.persistence.repository.IMoradaIpdmsRepository;
import com.ixberex.ipdms.services.entity.dto.entidade.EntidadeColectivaDTO;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;
import com.ixberex.ipdms.services.util.MoradaEntidadeFactory;

import java.util.Collection;
import java.util.Iterator;

/**
 * EntidadeColectivaDTO Object Translator
 */
public class EntidadeColectivaDTOTranslator extends AbstractEntityDTOTranslator<EntidadeColectiva, EntidadeColectivaDTO> {

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public EntidadeColectivaDTO toDTO(final EntidadeColectiva entity) throws TranslationException {

		// The DTO is built from the entity by the inherited mapping; no address lookup happens in
		// this direction.
		final EntidadeColectivaDTO entidadeDTO = map(entity, EntidadeColectivaDTO.class);
		return entidadeDTO;
	}

	/**
	 * Translates each entity into a DTO and adds it to the given collection.
	 *
	 * @return the filled dataObjects collection, or null if either argument is null
	 */
	public Collection<EntidadeColectivaDTO> toDTO(final Collection<EntidadeColectiva> entities,
			final Collection<EntidadeColectivaDTO> dataObjects) throws TranslationException {

		Collection<EntidadeColectivaDTO> result = null;
		// A null on either side yields null rather than an empty collection; callers must tell the
		// two apart.
		if(entities != null && dataObjects != null){
			final Iterator<EntidadeColectiva> it = entities.iterator();
	        while (it.hasNext()) {
	            final EntidadeColectiva entity = it.next();
	            final EntidadeColectivaDTO entidadeDTO = this.toDTO(entity);
	            // Elements are appended in iteration order, and any existing contents of
	            // dataObjects are kept.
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
	public EntidadeColectiva toEntity(final EntidadeColectivaDTO dataObject) throws TranslationException {

		final EntidadeColectiva entidade = map(dataObject, EntidadeColectiva.class);
		
		// The address repository is fetched on every call, not held by the translator.
		final IMoradaIpdmsRepository<IMorada> moradaRepository = (IMoradaIpdmsRepository) MoradaRepositoryFactory.getMoradaIpdmsRepository();
		// The DTO's address id is resolved to a stored address and wrapped as an entity address;
		// the id must refer to an existing address.
		final IMoradaEntidade moradaEntidade = MoradaEntidadeFactory.getFactory().getMoradaEntidade(moradaRepository.get(dataObject.getIdMorada()));
		moradaEntidade.setEntidade(entidade);
		// The single address taken from the DTO is always marked as the principal one.
		moradaEntidade.setPrincipal(true);
		// Added to the mapped entity's addresses, so that collection must already exist after
		// mapping.
		entidade.getMoradas().add(moradaEntidade);
		

		return entidade;
	}

	/**
	 * Translates each DTO into an entity and adds it to the given collection.
	 *
	 * @return the filled entities collection, or null if either argument is null
	 */
	public Collection<EntidadeColectiva> toEntity(final Collection<EntidadeColectivaDTO> dataObjects,
			final Collection<EntidadeColectiva> entities) throws TranslationException {

		Collection<EntidadeColectiva> result = null;
		// A null on either side yields null; each DTO triggers its own address lookup through
		// toEntity.
		if(entities != null && dataObjects != null){
			final Iterator<EntidadeColectivaDTO> it = dataObjects.iterator();
	        while (it.hasNext()) {
	            final EntidadeColectivaDTO dataObject = it.next();
	            final EntidadeColectiva entidade = this.toEntity(dataObject);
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
	public void mergeDTOIntoEntity(final EntidadeColectiva entity, final EntidadeColectivaDTO dataObject) throws TranslationException {

		// Only mapped fields are copied; unlike toEntity, the address list is left untouched.
		map(dataObject, entity);

	}

}
