/*
 * Checks a list field. After the shared required check, a non-empty value must equal the value of
 * one of the template's OptionValue entries. An unknown value is not added to the ErrorStack;
 * instead it throws IllegalArgumentException, whose message lists the options joined with commas.
 */
package com.ixberex.ipdms.domain.business.dynamic.validator.field;

import com.ixberex.ipdms.domain.business.dynamic.validator.ErrorStack;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.OptionField;
import com.ixberex.ipdms.modules.dynamicform.domain.OptionValue;

import org.apache.commons.lang.StringUtils;

public class OptionListFieldValidator extends AbstractFieldValidatorExecutor {

    private static final long serialVersionUID = 6768604993112598087L;

    @Override
    public void validate(IDynamicFieldTemplate field, IDynamicFieldInstance value, ErrorStack errorStack, String requiredExternalValue) {
        
        // Test required
        validateRequired(field, value, errorStack, requiredExternalValue);
        
        if(!isValueEmpty(value)){
            OptionField optionField = (OptionField)field;
            OptionValue optionValue = getOptionValue(optionField, value.getValue());
            if(optionValue == null){
                throw new IllegalArgumentException("Invalid option value " + value.getValue() + " for OptionField with list of possible values: " + StringUtils.join(optionField.getOptions(),","));
            }
        }
    
    }

    /**
     * Linear scan that returns the first option whose value equals the input exactly, case
     * included, or null when none matches, as with an empty option list.
     */
    private OptionValue getOptionValue(OptionField optionField, String value) {
        for (OptionValue ov : optionField.getOptions()) {
            if(value.equals(ov.getValue())){
                return ov;
            }
        }
        return null;
    }

}
