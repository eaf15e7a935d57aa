/*
 * Workflow error with no message, built only through the implicit no-argument constructor.
 */
package com.ixberex.ipdms.tramitacao.exception;

public class NotificationClosedException extends WorkflowException {

    private static final long serialVersionUID = 3300708943559017415L;

}
