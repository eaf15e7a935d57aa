/*
 * Builds plain and indexed field instances from a template and a submitted string. When the string
 * is empty, the template's default value is used instead. Subclasses change the value rule or wrap
 * the get methods.
 */
package com.ixberex.ipdms.domain.business.dynamic.instancefiller;

import com.ixberex.ipdms.domain.business.dynamic.IDynamicInstanceFiller;
import com.ixberex.ipdms.domain.entity.dynamic.GenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IndexedFieldInstance;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;

import org.apache.commons.lang.StringUtils;

public class DefaultFiller implements IDynamicInstanceFiller {

    @Override
    public IGenericFieldInstance get(IDynamicFieldTemplate fieldTemplate,
            String value) {
        return new GenericFieldInstance(fieldTemplate,
                getDefaultValue(value, fieldTemplate));
    }

    /**
     * Instances that are already built are returned untouched. Only the overloads that take a
     * template and a value apply the default rule.
     */
    @Override
    public IGenericFieldInstance get(IGenericFieldInstance instance) {
        return instance;
    }

    @Override
    public IndexedFieldInstance get(IDynamicFieldTemplate fieldTemplate,
            String value, int index) {
        return new IndexedFieldInstance(fieldTemplate, getDefaultValue(value,
                fieldTemplate), index);
    }

    @Override
    public IndexedFieldInstance get(IndexedFieldInstance instance) {
        return instance;
    }

    /**
     * Example: value "" with template default "5" gives "5". Value "3" stays "3". A null value
     * with an empty template default stays null, so callers can receive null.
     */
    protected String getDefaultValue(String value, IDynamicFieldTemplate field) {
        String instanceValue = value;
        if (StringUtils.isEmpty(instanceValue)
                && StringUtils.isNotEmpty(field.getDefaultValue())) {

            instanceValue = field.getDefaultValue();

        }
        return instanceValue;
    }
}
