/*
 * Gives an action handler the process instance it is running for.
 */
package com.ixberex.ipdms.workflow.handler.action;

import com.ixberex.ipdms.tramitacao.service.IProcessInstance;

public interface IActionHandlerContext {
	
	IProcessInstance getProcessInstance();
	
}
