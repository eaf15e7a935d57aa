/*
 * Carries the parameters of a Struts request that handles geographic objects: a task string, an
 * Integer, a handler class name, a string-keyed map of handler ids, and three string arrays. The
 * map can be replaced as a whole or read and written one entry at a time through the Element
 * accessors. All of these accessors work on the same live map.
 */
package com.ixberex.ipdms.comum.formbean;

import java.util.HashMap;
import java.util.Map;

import org.apache.struts.action.ActionForm;

public class GeographicObjectHandlerForm extends ActionForm {

    private static final long serialVersionUID = -31804599782083126L;

    private String task;

    private Integer numeroConteudoEstrutura;
    
    private String geographicObjectHandlerClass;

    /**
     * Starts as an empty map, not null, so the Element accessors work before any setter runs.
     * Passing null to setGeographicObjectHandlerId makes later Element calls throw
     * NullPointerException.
     */
    private Map<String, String> geographicObjectHandlerId = new HashMap<String, String>();

    /**
     * These three arrays stay null until a setter fills them, so readers must handle null as well
     * as empty.
     */
    private String[] insertedSigIds;

    private String[] removedSigIds;

    private String[] snapshot;

    public String getGeographicObjectHandlerClass() {
        return geographicObjectHandlerClass;
    }

    public void setGeographicObjectHandlerClass(String geographicObjectHandlerClass) {
        this.geographicObjectHandlerClass = geographicObjectHandlerClass;
    }

    /**
     * Hands back the form's own map instance as a raw Map, so changes a caller makes to it change
     * this form's state.
     */
    public Map getGeographicObjectHandlerId() {
        return geographicObjectHandlerId;
    }

    public void setGeographicObjectHandlerId(Map<String, String> geographicObjectHandlerId) {
        this.geographicObjectHandlerId = geographicObjectHandlerId;
    }

    /**
     * Returns null both for a key that is absent and for a key stored with a null value.
     */
    public String getGeographicObjectHandlerIdElement(String key) {
        return geographicObjectHandlerId.get(key);
    }

    public void setGeographicObjectHandlerIdElement(String key, String value) {
        geographicObjectHandlerId.put(key, value);
    }

    public void setInsertedSigIds(String[] insertedSigIds) {
        this.insertedSigIds = insertedSigIds;
    }

    public String[] getInsertedSigIds() {
        return insertedSigIds;
    }

    public void setRemovedSigIds(String[] removedSigIds) {
        this.removedSigIds = removedSigIds;
    }

    public String[] getRemovedSigIds() {
        return removedSigIds;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public void setNumeroConteudoEstrutura(Integer numeroConteudoEstrutura) {
        this.numeroConteudoEstrutura = numeroConteudoEstrutura;
    }
    
    public Integer getNumeroConteudoEstrutura() {
        return numeroConteudoEstrutura;
    }

    public void setSnapshot(String[] snapshot) {
        this.snapshot = snapshot;
    }

    public String[] getSnapshot() {
        return snapshot;
    }
    
}
