/*
 * Applies only the required check shared through AbstractFieldValidatorExecutor. A required empty
 * field is reported, while any non-empty value is accepted with no further checks on its content.
 */
package com.ixberex.ipdms.domain.business.dynamic.validator.field;

import com.ixberex.ipdms.domain.business.dynamic.validator.ErrorStack;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;

public class ProcessoFieldValidator extends AbstractFieldValidatorExecutor {

	private static final long serialVersionUID = -1190160212986606772L;

	@Override
	public void validate(IDynamicFieldTemplate field, IDynamicFieldInstance value, ErrorStack errors, String requiredExternalValue) {
		validateRequired(field, value, errors, requiredExternalValue);
		// TODO impl
		System.out.println(value);
	}
}
