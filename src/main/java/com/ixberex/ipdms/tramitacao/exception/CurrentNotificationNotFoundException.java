/*
 * Thrown when a process has no open notification of a type; the message embeds the process id and
 * type code.
 */
package com.ixberex.ipdms.tramitacao.exception;

public class CurrentNotificationNotFoundException extends WorkflowException {

	private static final long serialVersionUID = 3659659811011203829L;

	public CurrentNotificationNotFoundException (String processId, String typeCode) {
        super("There is not current notification open for process with id " +processId+" of type "+typeCode+" not found");
    }

}
