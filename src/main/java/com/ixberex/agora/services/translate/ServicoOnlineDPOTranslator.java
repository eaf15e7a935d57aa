/*
 * Converts ServicoOnline entities to ServicoOnlineDPO objects and back, delegating every single
 * conversion to the inherited map method. The collection overloads run those single conversions
 * over a whole collection and collect the results in one the caller supplies. mergeDTOIntoEntity
 * copies a DPO into an existing ServicoOnline.
 */
package com.ixberex.agora.services.translate;

import com.ixberex.agora.servicoonline.ServicoOnlineDPO;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.services.entity.translate.AbstractEntityDTOTranslator;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;

public class ServicoOnlineDPOTranslator extends AbstractEntityDTOTranslator<ServicoOnline,ServicoOnlineDPO> {

	@Override
	public ServicoOnlineDPO toDTO(ServicoOnline entity) throws TranslationException {
		return this.map(entity, ServicoOnlineDPO.class);
	}

	/**
	 * A null in either argument returns null instead of throwing. An empty entities collection
	 * returns dataObjects as it was.
	 */
	@Override
	public Collection<ServicoOnlineDPO> toDTO(Collection<ServicoOnline> entities, Collection<ServicoOnlineDPO> dataObjects) throws TranslationException {
		if (entities != null && dataObjects != null){
			for (ServicoOnline entity : entities) {
				dataObjects.add(this.toDTO(entity));
			}
			return dataObjects;
		}
		return null;
	}	
	
	@Override
	public ServicoOnline toEntity(ServicoOnlineDPO dto) throws TranslationException {
		return this.map(dto, ServicoOnline.class);
	}

	/**
	 * Each DPO is translated separately through toEntity and appended to entities, which is
	 * returned. Elements translated before an exception stay in entities.
	 */
	@Override
	public Collection<ServicoOnline> toEntity(Collection<ServicoOnlineDPO> dataObjects, Collection<ServicoOnline> entities) throws TranslationException {
		if (entities != null && dataObjects != null){
			for (ServicoOnlineDPO dataObject : dataObjects) {
				entities.add(this.toEntity(dataObject));
			}
			return entities;
		}
		return null;
	}	

	/**
	 * Passes the dto as the source and the entity as the target, giving the reverse argument order
	 * of toDTO.
	 */
	@Override
	public void mergeDTOIntoEntity(ServicoOnline entity, ServicoOnlineDPO dto) throws TranslationException {
		this.map(dto, entity);	
	}
}
