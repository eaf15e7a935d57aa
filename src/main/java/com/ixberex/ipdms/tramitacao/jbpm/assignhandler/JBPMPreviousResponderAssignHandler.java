/*
 * Assignment handler that gives the current task to whoever completed an earlier task of the same
 * process instance. The earlier task's name comes from the previousTask property, set through its
 * setter before execute runs. execute scans the process's task instances for closed ones with that
 * name and makes their actor the current task's actor.
 */
package com.ixberex.ipdms.tramitacao.jbpm.assignhandler;

import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.tramitacao.service.IService;
import com.ixberex.ipdms.tramitacao.service.ITaskInstance;
import com.ixberex.ipdms.workflow.handler.assign.IAssignHandler;
import com.ixberex.ipdms.workflow.handler.assign.IAssignHandlerContext;

import java.io.IOException;
import java.util.Collection;

public class JBPMPreviousResponderAssignHandler implements IAssignHandler {
	
	private static final long serialVersionUID = 3423809250065116592L;
	private String previousTask;
	
	@Override
	public void execute(IAssignHandlerContext context, String params) throws IOException {
		
		IService wfService = SpringAppContext.getUniqueBeanByType(IService.class);
		Collection<ITaskInstance> tasks = wfService.findTaskInstances(context.getProcessInstance().getId());
		
		String responder = null;
		for (ITaskInstance taskInstance : tasks) {
			// When several closed tasks share the name, the last one in the collection's iteration
			// order decides the responder.
			if(taskInstance.getName().equals(previousTask) && !taskInstance.isOpen()){
				responder = taskInstance.getActorId();
				// No break, because there may be task with that Name and others with the same name
			}
		}
	
		// An unchecked exception is thrown when no closed task with that name exists, leaving the
		// current task's actor unchanged.
		if(responder == null){
			throw new com.sun.star.uno.RuntimeException("Cannot fins Task Intance woth name " + previousTask + " or Task Instance is Open! The current Task is not closed yet!");
		}
		wfService.setTaskInstanceActor(context.getTaskInstance().getId(), responder);
	}

	public String getPreviousTask() {
		return previousTask;
	}

	public void setPreviousTask(String previousTask) {
		this.previousTask = previousTask;
	}

}
