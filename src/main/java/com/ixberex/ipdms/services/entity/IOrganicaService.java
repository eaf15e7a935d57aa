/*
 * Reads organic units as DTOs, one by long id or all as a set.
 */
package com.ixberex.ipdms.services.entity;

import com.ixberex.ipdms.services.entity.dto.organica.OrganicaDTO;

import java.util.Set;

public interface IOrganicaService
{

	OrganicaDTO readDTO(long organicaId);

	Set<OrganicaDTO> readAllDTO();

}
