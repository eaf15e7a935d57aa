/*
 * Holds one filled-in dynamic form: the template it was filled from, its creation time and the set
 * of top-level field instances that carry the values. Subclasses add the owning record. Instances
 * sort by creation time, and getHashString condenses the id, the formatted creation time and the
 * value count into one string.
 */
package com.ixberex.ipdms.domain.entity.dynamic;

import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.persistence.SimplePersistentObject;
import com.ixberex.ipdms.utils.DateUtils;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public abstract class DynamicFormInstance extends SimplePersistentObject implements
        IDynamicFormInstance {
    private static final long serialVersionUID = -6083238065238554994L;

    /**
     * Excluded from XStream output, so serialized forms carry their values but not the template.
     */
    @XStreamOmitField
    private DynamicFormTemplate formTemplate;
    private Calendar creation;

    private Set<IGenericFieldInstance> values;

    public Set<IGenericFieldInstance> getValues() {
        return values;
    }

    public void setValues(Set<IGenericFieldInstance> values) {
        this.values = values;
    }

    /**
     * Creates a HashSet only when no set exists yet, then adds the given elements, so a set
     * already supplied through setValues is extended in place.
     */
    public void addValues(Set<IGenericFieldInstance> values) {
        if (this.values == null)
            this.values = new HashSet<>();
        this.values.addAll(values);
    }

    public DynamicFormTemplate getFormTemplate() {
        return formTemplate;
    }

    public void setFormTemplate(DynamicFormTemplate formTemplate) {
        this.formTemplate = formTemplate;
    }

    public Calendar getCreation() {
        return creation;
    }

    public void setCreation(Calendar creation) {
        this.creation = creation;
    }

    @Override
    public String getHashString() {
        StringBuilder builder = new StringBuilder();
        // Example: id 7 with three values gives "7;<formatted creation>;3;".
        builder.append(this.getId()).append(";");
        builder.append(DateUtils.getInstance().toString(getCreation())).append(";");
        builder.append(getValues().size()).append(";");
        return builder.toString();
    }

    /**
     * Orders by creation time alone, so two instances created at the same instant compare as 0
     * whatever their ids.
     */
    public int compareTo(IDynamicFormInstance o) {
        return creation.compareTo(o.getCreation());
    }
}
