/*
 * Validates a numeric field whose value arrives as text. The template's decimal separator is
 * mapped to a dot, and the result must match a signed decimal pattern. It is then parsed as a
 * BigDecimal and checked for decimal places and for min and max bounds. Format and decimal-place
 * failures add one error and return, while min and max are checked independently.
 */
package com.ixberex.ipdms.domain.business.dynamic.validator.field;

import com.ixberex.ipdms.domain.business.dynamic.validator.ErrorStack;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.IntField;

import java.math.BigDecimal;

public class IntFieldValidator extends AbstractFieldValidatorExecutor {

    private static final long serialVersionUID = 4376141426907932547L;

    public void validate(IDynamicFieldTemplate field, IDynamicFieldInstance value, ErrorStack errors, String requiredExternalValue) {

        // Test required
        validateRequired(field, value, errors, requiredExternalValue);

        if (!isValueEmpty(value)) {
            IntField iField = (IntField) field;
            
            String inputValue;
            if(iField.getDecimalSeparator() != null){
                // For example, with separator "," the input "3,75" becomes "3.75", the form both
                // the pattern and BigDecimal expect.
                inputValue = value.getValue().replace(iField.getDecimalSeparator(), ".");
            }else{
                inputValue = value.getValue();
            }
            
            // The pattern allows at most one dot group, so values such as "1.2.3" are
            // reported as invalid here.
            if(!inputValue.matches("^(\\+|-)?([0-9]+(\\.[0-9]+)?)$")){
                
                errors.addError(value.getElementId(), "ipdms.webflow.dynamic.error.intvalue.invalid", new String[] { field.getLabel(), "'" + iField.getDecimalSeparator() + "'"});
                return;
            }
            // This parse cannot fail on format, since the pattern already allowed only an optional
            // sign, digits and one dot group.
            BigDecimal valueDecimal = new BigDecimal(inputValue);
            if(iField.getDecimalPlacesSize() == null){
                // With no decimal places configured only whole numbers pass, so "5.0" is rejected
                // even though its value is whole.
                if(inputValue.contains(".")){
                    errors.addError(value.getElementId(), "ipdms.webflow.dynamic.error.intvalue.decimal.invalid", new String[] { field.getLabel()});
                    return;
                }
            }else{
                // The scale counts digits after the dot, trailing zeros included: "2.50" has scale
                // 2, so a limit of 1 reports an error.
                if(iField.getDecimalPlacesSize() < valueDecimal.scale()){
                    errors.addError(value.getElementId(), "ipdms.webflow.dynamic.error.intvalue.decimalsize.invalid", new String[] { field.getLabel(), iField.getDecimalPlacesSize().toString()});
                    return;
                }
            }
            if (iField.getMinValue() != null) {
                // Compared as BigDecimal so the fraction is kept, e.g. 4.9 is compared as 4.9.
                if (valueDecimal.compareTo(BigDecimal.valueOf(iField.getMinValue())) < 0) {
                    errors.addError(value.getElementId(), "ipdms.webflow.dynamic.error.minvalue", new String[] { field.getLabel(), iField.getMinValue().toString() });
                }
            }
            if (iField.getMaxValue() != null) {
                if (valueDecimal.compareTo(BigDecimal.valueOf(iField.getMaxValue())) > 0) {
                    errors.addError(value.getElementId(), "ipdms.webflow.dynamic.error.maxvalue", new String[] { field.getLabel(), iField.getMaxValue().toString() });
                }
            }
            
        }
    }
}
