/*
 * Create, read, read-all, update, existence and removal operations for option list DTOs keyed by
 * Long id.
 */
package com.ixberex.ipdms.services.entity;

import com.ixberex.ipdms.services.entity.dto.listaopcoes.ListaOpcoesDTO;

import java.util.Set;

public interface IListaOpcoesService
{

	ListaOpcoesDTO updateDTO(ListaOpcoesDTO listaOpcoesDTO);

	boolean remove(Long id);

	Set<ListaOpcoesDTO> readAllDTO();

	ListaOpcoesDTO readDTO(Long id);

	boolean exists(Long id);

	ListaOpcoesDTO createDTO(ListaOpcoesDTO listaOpcoesDTO);

}
