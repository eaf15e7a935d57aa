/*
 * Read-only access to simple process DTOs keyed by content id: one, all as a set, or existence.
 */
package com.ixberex.ipdms.services.entity;

import com.ixberex.ipdms.services.entity.dto.processo.SimpleProcessoDTO;
import com.ixberex.ipdms.services.entity.dto.shared.ConteudoID;

import java.util.Set;

public interface ISimpleProcessoService
{

	SimpleProcessoDTO readDTO(ConteudoID processoId);

	Set<SimpleProcessoDTO> readAllDTO();

	boolean exists(ConteudoID processoId);

}
