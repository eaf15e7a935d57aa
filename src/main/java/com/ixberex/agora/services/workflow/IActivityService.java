/*
 * Exposes a workflow activity's outgoing transitions and decision question, and submits a selected
 * option for it.
 */
package com.ixberex.agora.services.workflow;

import java.util.List;

public interface IActivityService {
	List<String> getOutgoingTransitions(String activityGuid);
	String getDecisionQuestion(String activityGuid);
	void respond(String activityGuid, String optionSelected);
}
