/*
 * Creates an entity from a general entity DTO and returns the result.
 */
package com.ixberex.ipdms.services.entity;

import com.ixberex.ipdms.services.entity.dto.entidade.EntidadeDTO;

public interface IEntidadeService
{

	EntidadeDTO createDTO(EntidadeDTO entidadeDto);

}
