/*
 * Gives a decision handler both the task instance and the process instance it decides for.
 */
package com.ixberex.ipdms.workflow.handler.decision;

import com.ixberex.ipdms.tramitacao.service.IProcessInstance;
import com.ixberex.ipdms.tramitacao.service.ITaskInstance;

public interface IDecisionHandlerContext {

	ITaskInstance getTaskInstance();
	
	IProcessInstance getProcessInstance();

	
}
