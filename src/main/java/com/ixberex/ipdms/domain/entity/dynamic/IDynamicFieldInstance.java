/*
 * Common contract for one field value, top-level or indexed: id, element path, string value,
 * template, an untyped relation object, an emptiness check and the inherited hash string.
 */
package com.ixberex.ipdms.domain.entity.dynamic;

import com.ixberex.ipdms.domain.business.HashableElement;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;

public interface IDynamicFieldInstance extends HashableElement {
    long getId();

    void setId(long id);

    String getElementId();

    String getValue();

    void setValue(String value);

    IDynamicFieldTemplate getFieldTemplate();

    void setFieldTemplate(IDynamicFieldTemplate fieldTemplate);

    Object getRelationObject();

    void setRelationObject(Object relationObject);

    boolean isEmpty();
}
