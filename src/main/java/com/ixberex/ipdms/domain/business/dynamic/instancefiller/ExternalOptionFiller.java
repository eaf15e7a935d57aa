/*
 * Behaves like the default filler, but first calls init on the field template, cast to
 * ExternalOptionField, in each of the four get overloads. The template is therefore initialised
 * before any instance is built or returned, including instances that are already filled.
 */
package com.ixberex.ipdms.domain.business.dynamic.instancefiller;

import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IndexedFieldInstance;
import com.ixberex.ipdms.modules.dynamicform.domain.ExternalOptionField;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;

public class ExternalOptionFiller extends DefaultFiller {

    @Override
    public IGenericFieldInstance get(IGenericFieldInstance instance) {

        initExternalFIeld(instance.getFieldTemplate());

        return super.get(instance);
    }

    @Override
    public IGenericFieldInstance get(IDynamicFieldTemplate fieldTemplate, String value) {
        initExternalFIeld(fieldTemplate);

        return super.get(fieldTemplate, value);
    }

    @Override
    public IndexedFieldInstance get(IndexedFieldInstance instance) {
        initExternalFIeld(instance.getFieldTemplate());
        return super.get(instance);

    }

    @Override
    public IndexedFieldInstance get(IDynamicFieldTemplate fieldTemplate,
            String value, int index) {

        initExternalFIeld(fieldTemplate);

        return super.get(fieldTemplate, value, index);
    }

    /**
     * Throws ClassCastException when the template is not an ExternalOptionField. init runs on
     * every call, not once per template.
     */
    private void initExternalFIeld(IDynamicFieldTemplate fieldTemplate) {
        ((ExternalOptionField) fieldTemplate).init();
    }
}
