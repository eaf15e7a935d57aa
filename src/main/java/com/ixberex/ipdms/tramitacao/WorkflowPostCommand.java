/*
 * Action applied to a workflow process, passed to INotification.respond in its
 * postExecutionCommands list.
 */
package com.ixberex.ipdms.tramitacao;

import com.ixberex.ipdms.tramitacao.exception.WorkflowException;

public interface WorkflowPostCommand {

	void run(IWorkflowProcess process) throws WorkflowException;
}
