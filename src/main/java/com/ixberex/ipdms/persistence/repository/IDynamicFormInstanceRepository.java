/*
 * Extends the generic Long-keyed repository for IDynamicFormInstance with single lookups by
 * ServicoOnline or SoLog, a list for a collection of SoLogs, and template-based queries.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;

import java.util.Collection;
import java.util.List;

public interface IDynamicFormInstanceRepository extends IPersistentEntityRepository<IDynamicFormInstance, Long> {

  IDynamicFormInstance getByServicoOnline(ServicoOnline object);

  IDynamicFormInstance getBySoLog(SoLog object);

  List<IDynamicFormInstance> getAllBySoLogList(Collection<SoLog> object);

  /**
   * Returns only a boolean for a DynamicFormTemplate, while the list query that follows takes the
   * template as a long id instead.
   */
  boolean existInstances(DynamicFormTemplate object);

  List<IDynamicFormInstance> getAllByDynamicFormTemplate(long object);
}
