/*
 * Validates a text field's length. After the shared required check, a non-empty value is measured
 * and compared with the StringField template's optional minimum and maximum sizes, and each failed
 * bound adds its own error.
 */
package com.ixberex.ipdms.domain.business.dynamic.validator.field;

import com.ixberex.ipdms.domain.business.dynamic.validator.ErrorStack;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.StringField;

import org.apache.commons.lang.StringUtils;

public class StringFieldValidator extends AbstractFieldValidatorExecutor {

    private static final long serialVersionUID = -1190160212986606772L;

    public void validate(IDynamicFieldTemplate field, IDynamicFieldInstance value, ErrorStack errors, String requiredExternalValue) {

        // Test required
        validateRequired(field, value, errors, requiredExternalValue);
        
        if (!isValueEmpty(value)) {
            final StringField sField = (StringField) field;
            // Tests sizing if has value
            final int valuesize = StringUtils.length(value.getValue());
            // Both bounds are inclusive: with minSize 3, "ab" fails and "abc" passes. A null bound
            // is not checked.
            if (sField.getMinSize() != null && valuesize < sField.getMinSize()) {
                
                errors.addError(value.getElementId(), "ipdms.webflow.dynamic.error.minlength", new String[] { field.getLabel(), sField.getMinSize().toString() });
            }
            if (sField.getMaxSize() != null && valuesize > sField.getMaxSize()) {
                
                errors.addError(value.getElementId(), "ipdms.webflow.dynamic.error.maxlength", new String[] { field.getLabel(), sField.getMaxSize().toString() });
            }
        }
    }
}
