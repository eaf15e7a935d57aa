package com.ixberex.ipdms.services.entity;

import com.ixberex.ipdms.services.entity.dto.organica.ColOrganicaFuncaoDTO;
import com.ixberex.ipdms.services.entity.dto.organica.OrganicaFuncaoDTO;

import java.util.Collection;
import java.util.Set;

/**
 * Colaborador privileges regarding processo steps (tasks), i.e., read colaborador
 * permissions to attempt a certain task inside of a processo
 */
public interface IPrivilegesService
{
	/**
	 * Privileges are scoped per user and module, per processo and etapa, or per module; each
	 * setter replaces the set for its scope.
	 */
	Set<ColOrganicaFuncaoDTO> getUserPrivileges(int userId, int moduloId);
	void setUserPrivileges(int userId, int moduloId, Collection<ColOrganicaFuncaoDTO> privileges);
	
	/**
	 * Etapa privileges are keyed by both processo id and etapa id.
	 */
	Set<OrganicaFuncaoDTO> getEtapaPrivileges(int processoId, int etapaId);
	void setEtapaPrivileges(int processoId, int etapaId, Collection<OrganicaFuncaoDTO> privileges);
	
	/**
	 * Module ids here are long, unlike the int used for user privileges.
	 */
	Set<OrganicaFuncaoDTO> getModuloPrivileges(long moduloId);
	void setModuloPrivileges(long moduloId, Collection<OrganicaFuncaoDTO> privileges);
}
