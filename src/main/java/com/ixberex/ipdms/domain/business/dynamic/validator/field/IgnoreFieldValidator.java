/*
 * Accepts any field and value without adding errors. Unlike the validators that extend
 * AbstractFieldValidatorExecutor, it also skips the required check, so a required but empty field
 * passes here.
 */
package com.ixberex.ipdms.domain.business.dynamic.validator.field;

import com.ixberex.ipdms.domain.business.dynamic.validator.ErrorStack;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.validator.IDynamicFieldValidatorExecutor;

public class IgnoreFieldValidator implements IDynamicFieldValidatorExecutor {

    private static final long serialVersionUID = 5758761930747941579L;

    public void validate(IDynamicFieldTemplate field, IDynamicFieldInstance value, ErrorStack errorStack, String extraInfo) {
    }
}
