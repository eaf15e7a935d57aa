/*
 * Top-level field value that also links back to its form instance and holds indexed sub-field
 * values.
 */
package com.ixberex.ipdms.domain.entity.dynamic;

import java.util.Set;

public interface IGenericFieldInstance extends IDynamicFieldInstance {
    IDynamicFormInstance getFormInstance();

    void setFormInstance(IDynamicFormInstance formInstance);

    Set<IndexedFieldInstance> getFields();

    void setFields(Set<IndexedFieldInstance> fields);
}
