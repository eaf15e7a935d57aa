/*
 * Read-only access to entity role DTOs keyed by Long id: one, all, or existence.
 */
package com.ixberex.ipdms.services.entity;

import com.ixberex.ipdms.services.entity.dto.processo.EntidadeRoleDTO;

import java.util.Set;

public interface IEntidadeRoleService
{

	EntidadeRoleDTO readDTO(Long id);

	Set<EntidadeRoleDTO> readAllDTO();

	boolean exists(Long id);

}
