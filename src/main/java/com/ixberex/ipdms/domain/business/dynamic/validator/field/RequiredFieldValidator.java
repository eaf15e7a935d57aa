/*
 * Applies only the shared required check, for fields that need no type-specific rule. When extra
 * info is given, an empty required field is reported only if the template's matchRequired accepts
 * it.
 */
package com.ixberex.ipdms.domain.business.dynamic.validator.field;

import com.ixberex.ipdms.domain.business.dynamic.validator.ErrorStack;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;

public class RequiredFieldValidator extends AbstractFieldValidatorExecutor {

    private static final long serialVersionUID = 3918613409342689463L;

    public void validate(IDynamicFieldTemplate field, IDynamicFieldInstance value, ErrorStack errorStack, String requiredExternalValue) {
        
        //Test required
        validateRequired(field, value, errorStack, requiredExternalValue);
    }

}
