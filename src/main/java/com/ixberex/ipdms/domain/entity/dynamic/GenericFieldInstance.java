/*
 * Represents one top-level field value in a form instance, tied to the field template it answers
 * and, for repeated groups, owning a set of indexed sub-field values. Identity rests on id,
 * template and owning form instance, while getHashString joins id, template sigla and value. The
 * relation object and stored template id are transient helpers that Java serialization does not
 * keep.
 */
package com.ixberex.ipdms.domain.entity.dynamic;

import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.persistence.SimplePersistentObject;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class GenericFieldInstance extends SimplePersistentObject implements IGenericFieldInstance {
    private static final long serialVersionUID = 6358703198476949515L;

    /**
     * Excluded from XStream output, which keeps the back-reference to the form out of the field's
     * serialized form.
     */
    @XStreamOmitField
    private IDynamicFormInstance formInstance;
    private IDynamicFieldTemplate fieldTemplate;
    private String value;
    private transient Object relationObject;
    private transient long fieldTemplateId;

    /**
     * XStreamImplicit writes the indexed entries directly inside this field's element, with no
     * wrapping collection element.
     */
    @XStreamImplicit
    private Set<IndexedFieldInstance> fields;

    public GenericFieldInstance() {
    };

    /**
     * Rejects a null template because getElementId and getHashString both dereference it; the
     * no-argument constructor skips this check.
     */
    public GenericFieldInstance(IDynamicFieldTemplate fieldTemplate, String value) {
        if (fieldTemplate == null)
            throw new IllegalArgumentException("DynamicFieldTemplate cannot be null ...");
        this.fieldTemplate = fieldTemplate;
        this.value = value;
    }

    public String getElementId() {
        return this.fieldTemplate.getSiglaId();
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * True for both a null value and "", as StringUtils.isEmpty treats them alike.
     */
    public boolean isEmpty() {
        return StringUtils.isEmpty(value);
    }

    public IDynamicFormInstance getFormInstance() {
        return formInstance;
    }

    public void setFormInstance(IDynamicFormInstance formInstance) {
        this.formInstance = formInstance;
    }

    public IDynamicFieldTemplate getFieldTemplate() {
        return fieldTemplate;
    }

    public void setFieldTemplate(IDynamicFieldTemplate fieldTemplate) {
        this.fieldTemplate = fieldTemplate;
    }

    /**
     * Hashes the same three properties that equals compares, so equal instances get equal hash
     * codes.
     */
    @Override
    public int hashCode() {
        HashCodeBuilder hashBuilder = new HashCodeBuilder();
        hashBuilder.append(getId());
        hashBuilder.append(getFieldTemplate());
        hashBuilder.append(getFormInstance());
        return hashBuilder.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Only another GenericFieldInstance can be equal; an IndexedFieldInstance never matches,
        // even with the same id.
        if (obj instanceof GenericFieldInstance) {
            final GenericFieldInstance obj2 = (GenericFieldInstance) obj;
            final EqualsBuilder equals = new EqualsBuilder();
            equals.append(getId(), obj2.getId());
            equals.append(getFormInstance(), obj2.getFormInstance());
            equals.append(getFieldTemplate(), obj2.getFieldTemplate());
            return equals.isEquals();
        }
        return false;
    }

    /**
     * Example: id 5, sigla "NAME", value "abc" gives "5;NAME;abc;"; a null value is appended as
     * "null".
     */
    @Override
    public String getHashString() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.getId()).append(";");
        builder.append(this.getFieldTemplate().getSiglaId()).append(";");
        builder.append(this.getValue()).append(";");
        return builder.toString();
    }

    public Object getRelationObject() {
        return relationObject;
    }

    public void setRelationObject(Object relationObject) {
        this.relationObject = relationObject;
    }

    public Set<IndexedFieldInstance> getFields() {
        return fields;
    }

    public void setFields(Set<IndexedFieldInstance> fields) {
        this.fields = fields;
    }

    // Falls back to the stored id when no template object is attached
    public long getFieldTemplateId() {
        if (getFieldTemplate() != null) {
            return getFieldTemplate().getId();
        }
        return fieldTemplateId;
    }

    public void setFieldTemplateId(long fieldTemplateId) {
        this.fieldTemplateId = fieldTemplateId;
    }

}
