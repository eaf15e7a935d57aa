/*
 * CRUD operations on step DTOs keyed by content id. It also lists the steps that count as free and
 * frees a given step.
 */
package com.ixberex.ipdms.services.entity;

import com.ixberex.ipdms.services.entity.dto.etapa.EtapaDTO;
import com.ixberex.ipdms.services.entity.dto.shared.ConteudoID;

import java.util.Set;

public interface IEtapaService
{
	Set<EtapaDTO> getAllFreeDTO();

	void freeDTO(EtapaDTO dto);

	EtapaDTO createDTO(EtapaDTO etapaDto);

	boolean exists(ConteudoID id);

	Set<EtapaDTO> readAllDTO();

	boolean remove(ConteudoID id);

	EtapaDTO updateDTO(EtapaDTO etapa);

	EtapaDTO readDTO(ConteudoID id);

}
