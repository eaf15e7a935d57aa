/*
 * Serves read-only process data as SimpleProcessoDTOs: entities are loaded straight from the
 * repository, with no filtering of active members, and each one is translated with the inherited
 * translator.
 */
package com.ixberex.ipdms.services.entity.impl;

import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.persistence.repository.IProcessoRepository;
import com.ixberex.ipdms.services.entity.AbstractReadOnlyEntityService;
import com.ixberex.ipdms.services.entity.ISimpleProcessoService;
import com.ixberex.ipdms.services.entity.dto.processo.SimpleProcessoDTO;
import com.ixberex.ipdms.services.entity.dto.shared.ConteudoID;
import com.ixberex.ipdms.services.entity.translate.EntityDTOTranslator;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SimpleProcessoROService extends
		AbstractReadOnlyEntityService<ConteudoID, Processo> implements
		ISimpleProcessoService {

	private static final Log log = LogFactory.getLog(SimpleProcessoROService.class);
	
	private IProcessoRepository repository;
	
	/**
	 * The translator must produce SimpleProcessoDTO objects, because readDTO and toSetDTO cast its
	 * output.
	 */
	public SimpleProcessoROService(EntityDTOTranslator translator, IProcessoRepository repository) {
		super(translator);
		this.repository = repository;
	}

	@Override
	protected List<Processo> getAllEntities() {
		return repository.getAll();
	}

	@Override
	protected Object getEntity(ConteudoID id) {
		return repository.get(id.getNumeroConteudo(), id.getVersaoConteudo());
	}

	@Override
	protected Class<?> getType() {
		return Processo.class;
	}

	@Override
	protected Log getLog() {
		return log;
	}
	
	public SimpleProcessoDTO readDTO(ConteudoID id) {
		Processo entity = read(id);
		return (SimpleProcessoDTO) getTranslator().toDTO(entity);
	}
	
	public Set<SimpleProcessoDTO> readAllDTO() {
		List<Processo> entities = getAllEntities();
		Set<SimpleProcessoDTO> ret = this.<SimpleProcessoDTO>toSetDTO(entities);
		return ret;
	}
	
	/**
	 * A null or empty list gives null, not an empty set. Because a HashSet is used, DTOs that are
	 * equal by equals collapse into a single element.
	 */
	@SuppressWarnings("unchecked")
	protected Set<SimpleProcessoDTO> toSetDTO(List<?> entities) {
		Set<SimpleProcessoDTO> setDTO = null;
		if(CollectionUtils.isNotEmpty(entities)) {
			setDTO = new HashSet<SimpleProcessoDTO>();
			for(Object object : entities) {
				setDTO.add((SimpleProcessoDTO) getTranslator().toDTO(object));
			}
		}
		return setDTO;
	}

}
