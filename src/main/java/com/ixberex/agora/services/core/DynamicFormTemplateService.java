/*
 * Looks up the DynamicFormTemplate for a given Integer nid.
 */
package com.ixberex.agora.services.core;

import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;

public interface DynamicFormTemplateService {
	DynamicFormTemplate getDynamicFormTemplate(Integer nid);
}
