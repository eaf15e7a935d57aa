/*
 * Reads unit-function pairings: all of them, or one found by organic unit id and function id
 * together.
 */
package com.ixberex.ipdms.services.entity;

import com.ixberex.ipdms.services.entity.dto.organica.OrganicaFuncaoDTO;

import java.util.Set;

public interface IOrganicaFuncaoService
{

	Set<OrganicaFuncaoDTO> readAllDTO();

	OrganicaFuncaoDTO readDTO(long unidadeOrganicaId, long funcaoId);

}
