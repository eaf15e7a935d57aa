/*
 * Converts Tarefa entities to TarefaDTO objects and back through the inherited map method. The
 * collection overloads add each converted element to a collection supplied by the caller and
 * return it. mergeDTOIntoEntity maps the DTO values onto an existing Tarefa.
 */
package com.ixberex.ipdms.services.entity.translate;

import com.ixberex.ipdms.domain.entity.Tarefa;
import com.ixberex.ipdms.services.entity.dto.tarefa.TarefaDTO;
import com.ixberex.ipdms.services.entity.translate.exception.TranslationException;

import java.util.Collection;

/**
 * <b>Conversor da entidade tarefa para o
 * <i>Data Transfer Object</i>.</b>.
 * 
 */
public class TarefaDTOTranslator extends AbstractEntityDTOTranslator<Tarefa, TarefaDTO> {
  public TarefaDTO toDTO(Tarefa entity) throws TranslationException {
    return map(entity, TarefaDTO.class);
  }
  
  public Collection<TarefaDTO> toDTO(Collection<Tarefa> entities, Collection<TarefaDTO> dataObjects)
      throws TranslationException {
    if ((entities == null) || (dataObjects == null)) {
      return null;
    }
    for (Tarefa entity: entities) {
      dataObjects.add(toDTO(entity));
    }
    return dataObjects;
  }
  
  public Tarefa toEntity(TarefaDTO dto) throws TranslationException {
    return map(dto, Tarefa.class);
  }
  
  public Collection<Tarefa> toEntity(Collection<TarefaDTO> dataObjects, Collection<Tarefa> entities)
      throws TranslationException {
    // Both collections are checked before any work starts, so a null target collection returns
    // null even when the source has items.
    if ((entities == null) || (dataObjects == null)) {
      return null;
    }
    for(TarefaDTO dataObject: dataObjects) {
      entities.add(toEntity(dataObject));
    }
    return entities;
  }
  
  public void mergeDTOIntoEntity(Tarefa entity, TarefaDTO dto) throws TranslationException {
    map(dto, entity);
  }
}
