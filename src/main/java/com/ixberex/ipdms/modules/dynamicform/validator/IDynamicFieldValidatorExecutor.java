/*
 * Contract for checking one dynamic field value against its template, with an error stack to
 * record problems in and the field's id.
 */
package com.ixberex.ipdms.modules.dynamicform.validator;

import com.ixberex.ipdms.domain.business.dynamic.validator.ErrorStack;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;

public interface IDynamicFieldValidatorExecutor extends IDynamicValidatorExecutor {

	void validate(IDynamicFieldTemplate fieldInstance, IDynamicFieldInstance value,
		ErrorStack stack, String fieldId);

}
