/*
 * Holds one value of a repeated sub-field: its template, its value, its position among the
 * repetitions and a link back to the owning top-level field. getElementId builds a path from the
 * parent's sigla, the index and its own sigla, so the parent and both templates must be set before
 * it is called. Equality and hashing use id, index and template id, which falls back to a stored
 * id when only that is known.
 */
package com.ixberex.ipdms.domain.entity.dynamic;

import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.persistence.SimplePersistentObject;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class IndexedFieldInstance extends SimplePersistentObject implements IDynamicFieldInstance {
    private static final long serialVersionUID = -6934583055778035922L;

    private IGenericFieldInstance parentField;
    private IDynamicFieldTemplate fieldTemplate;
    private String value;
    private int index;
    /**
     * Transient, so neither value survives Java serialization and both must be set again
     * afterwards.
     */
    private transient Object relationObject;
    private transient long fieldTemplateId;

    public IndexedFieldInstance() {
    };

    /**
     * Unlike GenericFieldInstance, accepts a null template, and leaves the parent unset until
     * setParentField is called.
     */
    public IndexedFieldInstance(IDynamicFieldTemplate fieldTemplate, String value, int index) {
        this.fieldTemplate = fieldTemplate;
        this.value = value;
        this.index = index;
    }

    // Form: parentSigla[index].sigla
    public String getElementId() {
        // Example: parent sigla "ADDR", index 2 and own sigla "STREET" give "ADDR[2].STREET".
        return parentField.getFieldTemplate().getSiglaId() + "[" + index + "]."
                + this.fieldTemplate.getSiglaId();
    }

    public boolean isEmpty() {
        return StringUtils.isEmpty(value);
    }

    public IGenericFieldInstance getParentField() {
        return parentField;
    }

    public void setParentField(IGenericFieldInstance formInstance) {
        this.parentField = formInstance;
    }

    public IDynamicFieldTemplate getFieldTemplate() {
        return fieldTemplate;
    }

    public void setFieldTemplate(IDynamicFieldTemplate fieldTemplate) {
        this.fieldTemplate = fieldTemplate;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Object getRelationObject() {
        return relationObject;
    }

    public void setRelationObject(Object relationObject) {
        this.relationObject = relationObject;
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

    /**
     * The parent's layout with the index appended: id 3, sigla "STREET", value "x", index 2 gives
     * "3;STREET;x;2;".
     */
    @Override
    public String getHashString() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.getId()).append(";");
        builder.append(this.getFieldTemplate().getSiglaId()).append(";");
        builder.append(this.getValue()).append(";");
        builder.append(this.getIndex()).append(";");
        return builder.toString();
    }

    /**
     * Uses getFieldTemplateId rather than the template object, so an entry holding only the stored
     * id hashes like one holding a template with that id, matching equals.
     */
    @Override
    public int hashCode() {
        HashCodeBuilder hashBuilder = new HashCodeBuilder();
        hashBuilder.append(getId());
        hashBuilder.append(getIndex());
        hashBuilder.append(getFieldTemplateId());
        return hashBuilder.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Only another IndexedFieldInstance can be equal, and entries with the same id, index and
        // template id are equal even when their values differ.
        if (obj instanceof IndexedFieldInstance) {
            final IndexedFieldInstance obj2 = (IndexedFieldInstance) obj;
            final EqualsBuilder equals = new EqualsBuilder();
            equals.append(getId(), obj2.getId());
            equals.append(getIndex(), obj2.getIndex());
            equals.append(getFieldTemplateId(), obj2.getFieldTemplateId());
            return equals.isEquals();
        }
        return false;
    }
}
