/*
 * Creates a singular entity from its DTO and returns it typed as the general entity DTO.
 */
package com.ixberex.ipdms.services.entity;

import com.ixberex.ipdms.services.entity.dto.entidade.EntidadeDTO;
import com.ixberex.ipdms.services.entity.dto.entidade.EntidadeSingularDTO;

public interface IEntidadeSingularCRUDService
{

	EntidadeDTO createDTO(EntidadeSingularDTO entidadeSingular);

}
