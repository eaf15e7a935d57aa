/*
 * Creates a collective entity from its DTO and returns it typed as the general entity DTO.
 */
package com.ixberex.ipdms.services.entity;

import com.ixberex.ipdms.services.entity.dto.entidade.EntidadeColectivaDTO;
import com.ixberex.ipdms.services.entity.dto.entidade.EntidadeDTO;

public interface IEntidadeColectivaCRUDService
{

	EntidadeDTO createDTO(EntidadeColectivaDTO entidadeSingular);

}
