/*
 * Read-only access to step distribution DTOs keyed by an Integer id: one, all as a set, or an
 * existence test.
 */
package com.ixberex.ipdms.services.entity;

import com.ixberex.ipdms.services.IService;
import com.ixberex.ipdms.services.entity.dto.etapa.DistribuicaoEtapaDTO;

import java.util.Set;

public interface IDistribuicaoEtapaService extends IService
{

	DistribuicaoEtapaDTO readDTO(Integer idDistribuicao);

	Set<DistribuicaoEtapaDTO> readAllDTO();

	boolean exists(Integer idDistribuicao);

}
