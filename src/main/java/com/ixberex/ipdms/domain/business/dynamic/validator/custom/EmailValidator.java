package com.ixberex.ipdms.domain.business.dynamic.validator.custom;

import com.ixberex.ipdms.domain.business.dynamic.validator.ErrorStack;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.validator.IDynamicFieldValidatorExecutor;

/**
 * This class is applied to String dynamic fields to force email format
 */
public class EmailValidator implements IDynamicFieldValidatorExecutor {

    private static final long serialVersionUID = -9086603030835037548L;

    /**
     * A null instance or an empty or null value skips the check; any other value is
     * passed to the commons validator and reported as invalid if it rejects it.
     */
    public void validate(IDynamicFieldTemplate fieldTemplate, IDynamicFieldInstance fieldInstance, ErrorStack errorStackType, String extraInfo) {
        if(fieldInstance!=null){
            String value = fieldInstance.getValue();
            if(value != null && value.length() > 0 && !org.apache.commons.validator.EmailValidator.getInstance().isValid(value)){
                // The error is keyed by the template's sigla id, not the instance element id, and
                // carries the label and the rejected value.
                errorStackType.addError(fieldTemplate.getSiglaId(), "ipdms.webflow.dynamic.error.email.invalid", new String[] { fieldTemplate.getLabel(), value });
            }
        }
    }

}
