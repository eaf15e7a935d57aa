/*
 * Reads and creates collaborator records: DTOs keyed by a content id, and a presentation object
 * read by integer id.
 */
package com.ixberex.ipdms.services.entity;

import com.ixberex.agora.identity.ColaboradorDPO;
import com.ixberex.ipdms.services.entity.dto.colaborador.ColaboradorDTO;
import com.ixberex.ipdms.services.entity.dto.shared.ConteudoID;

public interface IColaboradorService
{

	ColaboradorDTO readDTO(ConteudoID colaboradorId);

	ColaboradorDTO createDTO(ColaboradorDTO colaborador);
	
	ColaboradorDPO readDPO(int id);

}
