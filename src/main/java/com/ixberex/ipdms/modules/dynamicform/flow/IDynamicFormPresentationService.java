/*
 * Declares three ways to build serializable IPresentationLayoutData for a DynamicFormTemplate:
 * from the template alone, from explicit collections of field templates and groups, or from a map
 * of field templates to their filled-in field instances.
 */
package com.ixberex.ipdms.modules.dynamicform.flow;

import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicGroupField;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;

import java.util.Collection;
import java.util.Map;

public interface IDynamicFormPresentationService {

	IPresentationLayoutData getPresentationLayout(DynamicFormTemplate template);
	
	IPresentationLayoutData getPresentationLayout(DynamicFormTemplate template, Collection<IDynamicFieldTemplate> fields, Collection<DynamicGroupField> groups);
	
	IPresentationLayoutData getPresentationLayout(DynamicFormTemplate template, Map<IDynamicFieldTemplate, IGenericFieldInstance> fieldValues);
	
}
