/*
 * Holds named form values in a hash map; adding a name that already exists replaces its value.
 */
package com.ixberex.ipdms.workflow.activity.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Form implements Serializable {

    private Map<String, Object> properties;

    public Form() {
        this.properties = new HashMap<String, Object>();
    }

    /**
     * Copies the given entries into a new map, so later changes to the source map are not seen by
     * the form.
     */
    public Form(Map<String, Object> properties) {
        this();
        this.addAll(properties);
    }

    public Object get(String value) {
        return this.properties.get(value);
    }

    public void add(String name, Object value) {
        this.properties.put(name, value);
    }

    public void addAll(Map<String, Object> newVals) {
        for (Map.Entry<String, Object> entry : newVals.entrySet()) {
            this.properties.put(entry.getKey(), entry.getValue());
        }
    }

}
