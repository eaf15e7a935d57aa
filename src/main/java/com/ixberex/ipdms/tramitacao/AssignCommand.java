/*
 * Captures an activity name and a performer when built, so that a later run assigns that activity
 * to that performer on whatever workflow process it is given.
 */
package com.ixberex.ipdms.tramitacao;

import com.ixberex.ipdms.tramitacao.exception.WorkflowException;

public class AssignCommand implements WorkflowPostCommand {

	public AssignCommand(String activityName, String performer) {
		this.activityName = activityName;
		this.performer = performer;
	}
	
	@Override
	public void run(IWorkflowProcess process) throws WorkflowException{
		process.assignActivity(this.activityName, this.performer);
	}

	public String getActivityName() {
		return activityName;
	}

	public String getPerformer() {
		return performer;
	}
	
	private String activityName;
	private String performer;
}
