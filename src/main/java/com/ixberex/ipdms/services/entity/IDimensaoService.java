/*
 * Create, read, update and remove operations on dimension DTOs keyed by a content id, plus an
 * existence test and a read of all as a set.
 */
package com.ixberex.ipdms.services.entity;

import com.ixberex.ipdms.services.IService;
import com.ixberex.ipdms.services.entity.dto.dimensao.DimensaoDTO;
import com.ixberex.ipdms.services.entity.dto.shared.ConteudoID;

import java.util.Set;

public interface IDimensaoService extends IService
{
	DimensaoDTO updateDTO(DimensaoDTO dimensao);

	boolean exists(ConteudoID id);

	DimensaoDTO readDTO(ConteudoID id);

	Set<DimensaoDTO> readAllDTO();

	DimensaoDTO createDTO(DimensaoDTO dimensao);

	boolean remove(ConteudoID id);

}
