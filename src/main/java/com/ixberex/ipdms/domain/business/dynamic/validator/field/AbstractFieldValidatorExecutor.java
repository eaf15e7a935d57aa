package com.ixberex.ipdms.domain.business.dynamic.validator.field;

import com.ixberex.ipdms.domain.business.dynamic.validator.ErrorStack;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.validator.IDynamicFieldValidatorExecutor;

import org.apache.commons.lang.StringUtils;

/**
 * Concrete classes should implement specific field validation. Add here
 * validations common to all fields.
 */
public abstract class AbstractFieldValidatorExecutor implements IDynamicFieldValidatorExecutor {

    private static final long serialVersionUID = -456826693935767233L;

    /**
     * Check if field is required and if has filled void
     * according to required rule. 
     * 
     * @return true if has not, false otherwise
     */
    protected boolean validateRequired(IDynamicFieldTemplate fieldTemplate, IDynamicFieldInstance fieldInstance, ErrorStack errorStack, String extraInfo) {
        // Test required
        if (fieldTemplate.isRequired() && isValueEmpty(fieldInstance)) {
            // With extra info present, a required empty field fails only when the template matches
            // that info; otherwise it is accepted.
            if (StringUtils.isNotEmpty(extraInfo)) {
                // Only use the extra info to test is required if present
                if (fieldTemplate.matchRequired(extraInfo)) {
                    // The field was required and we have an element of Match Required and the field is empty...
                    errorStack.addError(fieldTemplate.getSiglaId(), "errors.required", new String[] { fieldTemplate.getLabel() });
                    // Returns false so callers can tell the required rule failed; the error is
                    // already on the stack.
                    return false;
                }
            } else {
                // The field was required and we don't have any Match Required
                // element and the field is empty...
                errorStack.addError(fieldTemplate.getSiglaId(), "errors.required", new String[] { fieldTemplate.getLabel() });
                return false;
            }
        }
        // Reached when the field is not required, has a value, or the extra info did not match.
        return true;
    }
    
    /**
     * A null instance counts as empty, so callers may pass null safely here.
     */
    protected boolean isValueEmpty(IDynamicFieldInstance value) {
        return value == null || value.isEmpty();
    }
}
