/*
 * Validates a date field value. The shared required check runs first. A non-empty value is then
 * parsed with DateUtils and compared against the bounds set on the CalendarField template.
 * Today-relative bounds compare against today's calendar at hour zero, while the afterThen and
 * beforeThen bounds are template strings parsed the same way as the value. Each failed bound adds
 * its own error under the instance's element id, so one value can collect several.
 */
package com.ixberex.ipdms.domain.business.dynamic.validator.field;

import com.ixberex.ipdms.domain.business.dynamic.validator.ErrorStack;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;
import com.ixberex.ipdms.modules.dynamicform.domain.CalendarField;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.utils.DateUtils;

import java.util.Calendar;

import org.apache.commons.lang.StringUtils;

public class DateFieldValidator extends AbstractFieldValidatorExecutor {

    private static final long serialVersionUID = 3633064618973768890L;

    public void validate(IDynamicFieldTemplate field, IDynamicFieldInstance value, ErrorStack errors, String requiredExternalValue) {

        // Test required
        validateRequired(field, value, errors, requiredExternalValue);

        // The result of validateRequired is not needed here: a required error only arises for an
        // empty value, and this block skips empty values, so an empty field gets at most the
        // required error.
        if (!isValueEmpty(value)) {
            String fieldId = value.getElementId();
            // The template must be a CalendarField, otherwise this cast throws ClassCastException.
            CalendarField cField = (CalendarField) field;
            Calendar c = DateUtils.getInstance().toCalendar(value.getValue());
            // Check current date if required
            if (cField.isAfterToday()) {
                Calendar today = DateUtils.getInstance().getCalendarWith0Hour();
                // A value equal to today's zero-hour calendar also fails, so after today means
                // strictly later.
                if ((c.before(today) || c.equals(today))) {
                    errors.addError(fieldId, "ipdms.webflow.dynamic.error.datebeforetoday", new String[] { field.getLabel() });
                }
            }
            if (cField.isBeforeToday()) {
                Calendar today = DateUtils.getInstance().getCalendarWith0Hour();
                if ((c.after(today) || c.equals(today))) {
                    errors.addError(fieldId, "ipdms.webflow.dynamic.error.dateaftertoday", new String[] { field.getLabel() });
                }
            }
            if (StringUtils.isNotEmpty(cField.getAfterThen())) {
                Calendar afterThen = DateUtils.getInstance().toCalendar(cField.getAfterThen());
                // A value equal to afterThen passes; only strictly earlier dates fail.
                if (c.before(afterThen)) {
                    afterThen.add(Calendar.DAY_OF_YEAR, -1);
                    errors.addError(fieldId, "ipdms.webflow.dynamic.error.datebeforethen", new String[] { field.getLabel(), cField.getAfterThen() });
                }
            }
            if (StringUtils.isNotEmpty(cField.getBeforeThen())) {
                Calendar beforeThen = DateUtils.getInstance().toCalendar(cField.getBeforeThen());
                if (c.after(beforeThen)) {
                    beforeThen.add(Calendar.DAY_OF_YEAR, 1);
                    errors.addError(fieldId, "ipdms.webflow.dynamic.error.dateafterthen", new String[] { field.getLabel(), cField.getBeforeThen() });
                }
            }
        }
    }

}
