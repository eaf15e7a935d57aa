/*
 * Converts between Colaborador entities and ColaboradorDPO objects in both directions, handing
 * each single conversion to the inherited map method. The collection overloads loop over the
 * single-item methods, and mergeDTOIntoEntity writes a DPO's data into an entity that already
 * exists instead of building a new one.
 */
package com.ixberex.agora.services.translate;

import com.ixberex.agora.identity.ColaboradorDPO;
import com.ixberex.ipdms.services.entity.translate.AbstractEntityDTOTranslator;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;
import com.ixberex.kcms.data.estrutura.Colaborador;

import java.util.Collection;

public class ColaboradorDPOTranslator extends AbstractEntityDTOTranslator<Colaborador,ColaboradorDPO> {

	@Override
	public ColaboradorDPO toDTO(Colaborador entity) throws TranslationException {
		return this.map(entity, ColaboradorDPO.class);
	}

	/**
	 * Appends each converted entity to the caller's dataObjects and returns that same collection.
	 * If either argument is null, it converts nothing and returns null rather than an empty
	 * collection.
	 */
	@Override
	public Collection<ColaboradorDPO> toDTO(Collection<Colaborador> entities, Collection<ColaboradorDPO> dataObjects) throws TranslationException {
		if (entities != null && dataObjects != null){
			for (Colaborador entity : entities) {
				dataObjects.add(this.toDTO(entity));
			}
			return dataObjects;
		}
		return null;
	}	
	
	@Override
	public Colaborador toEntity(ColaboradorDPO dto) throws TranslationException {
		return this.map(dto, Colaborador.class);
	}

	@Override
	public Collection<Colaborador> toEntity(Collection<ColaboradorDPO> dataObjects, Collection<Colaborador> entities) throws TranslationException {
		if (entities != null && dataObjects != null){
			for (ColaboradorDPO dataObject : dataObjects) {
				entities.add(this.toEntity(dataObject));
			}
			return entities;
		}
		return null;
	}	

	@Override
	public void mergeDTOIntoEntity(Colaborador entity, ColaboradorDPO dto) throws TranslationException {
		this.map(dto, entity);	
	}
}
