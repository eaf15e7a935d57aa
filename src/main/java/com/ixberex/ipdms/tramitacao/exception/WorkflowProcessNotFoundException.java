/*
 * Thrown when no workflow process matches an id and type code, both embedded in the message.
 */
package com.ixberex.ipdms.tramitacao.exception;

public class WorkflowProcessNotFoundException extends WorkflowException {

    private static final long serialVersionUID = 5943426601335140556L;

    public WorkflowProcessNotFoundException (String processId, String typeCode) {
        super("Workflow process with id " +processId+" of type "+typeCode+" not found");
    }

}
