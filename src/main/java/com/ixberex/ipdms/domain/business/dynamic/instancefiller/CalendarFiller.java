/*
 * Extends the default filling so that a calendar field with no submitted value and no template
 * default gets today's date.
 */
package com.ixberex.ipdms.domain.business.dynamic.instancefiller;

import com.ixberex.ipdms.modules.dynamicform.domain.CalendarField;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.utils.DateUtils;

import java.util.Calendar;

import org.apache.commons.lang.StringUtils;

public class CalendarFiller extends DefaultFiller {

    @Override
    protected String getDefaultValue(String value, IDynamicFieldTemplate field) {

        String defaultValue = super.getDefaultValue(value, field);

        // The template is cast to CalendarField. The current-day rule applies only when both the
        // submitted value and the template default are empty. The date comes from DateUtils
        // formatting the current Calendar.
        if (StringUtils.isEmpty(defaultValue)
                && ((CalendarField) field).isDefaultValueIsCurrentDay()) {

            defaultValue = DateUtils.getInstance().toString(
                    Calendar.getInstance());

        }
        return defaultValue;
    }
}
