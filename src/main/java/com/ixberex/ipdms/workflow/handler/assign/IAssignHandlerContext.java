/*
 * Gives an assign handler both the task instance and the process instance it works on.
 */
package com.ixberex.ipdms.workflow.handler.assign;

import com.ixberex.ipdms.tramitacao.service.IProcessInstance;
import com.ixberex.ipdms.tramitacao.service.ITaskInstance;

public interface IAssignHandlerContext {

	ITaskInstance getTaskInstance();
	
	IProcessInstance getProcessInstance();

	
}
