/*
 * Fetches a DynamicFormTemplate by its Long id.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;

public interface IDynamicFormTemplateCRUDService {
	DynamicFormTemplate get(Long id);
}
