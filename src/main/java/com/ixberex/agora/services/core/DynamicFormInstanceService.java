/*
 * Retrieves a dynamic form instance either by nid or by numDocumento.
 */
package com.ixberex.agora.services.core;

import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;

public interface DynamicFormInstanceService {
	IDynamicFormInstance getByNid(Integer nid);
	IDynamicFormInstance getByNumDocumento(Integer numDocumento);
}
