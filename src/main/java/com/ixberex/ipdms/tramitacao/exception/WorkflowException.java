/*
 * Base workflow error that can carry a context description, which replaces the default toString
 * output when present.
 */
package com.ixberex.ipdms.tramitacao.exception;

import com.ixberex.ipdms.comum.exception.IpdmsRuntimeException;

public class WorkflowException extends IpdmsRuntimeException {

    private static final long serialVersionUID = -771361569242058978L;

    /**
     * Set only by the two-string constructor; it stays null otherwise, so toString falls back to
     * the superclass.
     */
    private String contextDescription;

    public WorkflowException (){
        super();
    }

    public WorkflowException (String message){
        super (message);
    }

    /**
     * The message is passed up to the superclass, while the description is kept separately.
     */
    public WorkflowException (String message, String contextDescription){
        super (message);
        this.contextDescription = contextDescription;
    }

    public WorkflowException (String message, Throwable throwable){
        super (message, throwable);
    }

    /**
     * Returns the context description when the two-string constructor was used, otherwise the
     * default description.
     */
    public String toString (){
        return contextDescription != null ? contextDescription : super.toString();
    }
}
