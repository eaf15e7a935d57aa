/*
 * Contract for validating a whole dynamic form at once: the form template plus a map from each
 * field template to its entered instance, with problems recorded on the error stack.
 */
package com.ixberex.ipdms.modules.dynamicform.validator;

import com.ixberex.ipdms.domain.business.dynamic.validator.ErrorStack;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;

import java.util.Map;

public interface IDynamicFormValidatorExecutor extends IDynamicValidatorExecutor {

	void validate(DynamicFormTemplate formTemplate,
		Map<IDynamicFieldTemplate, IGenericFieldInstance> values, ErrorStack errorStack);

}
