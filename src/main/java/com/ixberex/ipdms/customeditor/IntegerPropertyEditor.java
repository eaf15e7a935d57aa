/*
 * Parses digit-only text into an Integer value and clears the value for null or empty text.
 */
package com.ixberex.ipdms.customeditor;

import java.beans.PropertyEditorSupport;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class IntegerPropertyEditor extends PropertyEditorSupport {
	
	@Override
    public void setAsText(final String text) throws IllegalArgumentException {
        // isNumeric accepts only digits, so "-3" or "1.5" match neither branch and leave the
        // previous value in place.
        if (StringUtils.isNotEmpty(text) && StringUtils.isNumeric(text)) {
        	setValue(NumberUtils.toInt(text));
        } 
        if (StringUtils.isEmpty(text)) {
            this.setValue(null);
        }
    }
}
