/*
 * Contract for a filled-in form: id, a replaceable or extendable set of top-level values, the
 * template and the creation time. It is Comparable, and DynamicFormInstance orders by creation.
 */
package com.ixberex.ipdms.domain.entity.dynamic;

import com.ixberex.ipdms.domain.business.HashableElement;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;

import java.util.Calendar;
import java.util.Set;

public interface IDynamicFormInstance extends HashableElement, Comparable<IDynamicFormInstance> {
    long getId();

    void setId(long id);

    Set<IGenericFieldInstance> getValues();

    void setValues(Set<IGenericFieldInstance> values);

    void addValues(Set<IGenericFieldInstance> values);

    DynamicFormTemplate getFormTemplate();

    void setFormTemplate(DynamicFormTemplate formTemplate);

    Calendar getCreation();

    void setCreation(Calendar creation);

}
