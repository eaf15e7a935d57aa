/*
 * Extends the generic Integer-keyed repository with LogAdministrativo lists by the boxed Integer
 * id of a ServicoOnline or of a SoLog.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.LogAdministrativo;

import java.util.List;

public interface ILogAdministrativoRepository extends IPersistentEntityRepository<LogAdministrativo, Integer> {

	List<LogAdministrativo> getAllBySO(Integer servicoOnlineId);

	List<LogAdministrativo> getAllBySoLog(Integer soLogId);

}
