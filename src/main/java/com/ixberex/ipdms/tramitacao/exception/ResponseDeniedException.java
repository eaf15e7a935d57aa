/*
 * Workflow error whose implicit constructor leaves the message null.
 */
package com.ixberex.ipdms.tramitacao.exception;

public class ResponseDeniedException extends WorkflowException {

    private static final long serialVersionUID = 734819534805857179L;

}
