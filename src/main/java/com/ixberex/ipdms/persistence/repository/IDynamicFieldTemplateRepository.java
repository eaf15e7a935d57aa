/*
 * Extends the generic Long-keyed repository with two IDynamicFieldTemplate lookups that both take
 * a long form id and a sigla string.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;

public interface IDynamicFieldTemplateRepository extends IPersistentEntityRepository<IDynamicFieldTemplate, Long> {

  IDynamicFieldTemplate getBySigla(long formID, String sigla);
  
  IDynamicFieldTemplate getBySiglaAndParentField(long formId, String sigla);
}
