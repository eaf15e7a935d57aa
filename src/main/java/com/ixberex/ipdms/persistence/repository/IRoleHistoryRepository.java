/*
 * Declares the RoleHistory repository keyed by Long, queried by a role string.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.RoleHistory;

import java.util.List;

public interface IRoleHistoryRepository extends IPersistentEntityRepository<RoleHistory, Long> {
	public List<RoleHistory> getByRole(String role);
	/**
	 * Returns login strings rather than RoleHistory entities.
	 */
	public List<String> getLoginsByRole(String role);
}
