/*
 * Create, read, read-all, update, existence and removal operations for task DTOs keyed by Long id.
 */
package com.ixberex.ipdms.services.entity;

import com.ixberex.ipdms.services.entity.dto.tarefa.TarefaDTO;

import java.util.Set;

public interface ITarefaService
{

	TarefaDTO createDTO(TarefaDTO tarefa);
	
	boolean exists(Long id);
	TarefaDTO readDTO(Long id);
	Set<TarefaDTO> readAllDTO();
	boolean remove(Long id);
	TarefaDTO updateDTO(TarefaDTO dto);

}
