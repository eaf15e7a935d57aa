package com.ixberex.ipdms.workflow.activity.utils;

import java.io.Serializable;

/**
 * The variables that a process instance keeps as one serializable object: the values of the form
 * that started it.
 */
public class ProcessInstanceVariables implements Serializable {

    /**
     * Created with the object and final, so getForm never returns null; callers fill the form in
     * place.
     */
    private final Form form = new Form();

    public Form getForm() {
        return form;
    }

}
