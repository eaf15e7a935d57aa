/*
 * Translates Documento entities to DocumentDPO objects and back through the inherited map method.
 * The single-item methods do the real work, the collection overloads repeat them per element into
 * a collection supplied by the caller, and mergeDTOIntoEntity copies onto an existing Documento.
 */
package com.ixberex.agora.services.translate;

import com.ixberex.agora.document.DocumentDPO;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.services.entity.translate.AbstractEntityDTOTranslator;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;

public class DocumentDPOTranslator extends AbstractEntityDTOTranslator<Documento,DocumentDPO> {

	@Override
	public DocumentDPO toDTO(Documento entity) throws TranslationException {
		return this.map(entity, DocumentDPO.class);
	}

	/**
	 * An empty entities collection returns dataObjects unchanged. A TranslationException on one
	 * element stops the loop, and results already added stay in dataObjects.
	 */
	@Override
	public Collection<DocumentDPO> toDTO(Collection<Documento> entities, Collection<DocumentDPO> dataObjects) throws TranslationException {
		if (entities != null && dataObjects != null){
			for (Documento entity : entities) {
				dataObjects.add(this.toDTO(entity));
			}
			return dataObjects;
		}
		return null;
	}	
	
	@Override
	public Documento toEntity(DocumentDPO dto) throws TranslationException {
		return this.map(dto, Documento.class);
	}

	@Override
	public Collection<Documento> toEntity(Collection<DocumentDPO> dataObjects, Collection<Documento> entities) throws TranslationException {
		if (entities != null && dataObjects != null){
			for (DocumentDPO dataObject : dataObjects) {
				entities.add(this.toEntity(dataObject));
			}
			return entities;
		}
		return null;
	}	

	/**
	 * The arguments reach map as dto first and entity second, the reverse of toDTO's order. The
	 * entity passed in is the target, and nothing is returned.
	 */
	@Override
	public void mergeDTOIntoEntity(Documento entity, DocumentDPO dto) throws TranslationException {
		this.map(dto, entity);	
	}
}
