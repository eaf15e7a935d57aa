/*
 * Records in flow scope the id of each view state a flow enters, under the key viewstatehistory.
 * Non-view states are ignored, and the history object is created on the first view state entered.
 */
package com.ixberex.ipdms.integration.spring;

import org.springframework.webflow.definition.StateDefinition;
import org.springframework.webflow.engine.ViewState;
import org.springframework.webflow.execution.EnterStateVetoException;
import org.springframework.webflow.execution.FlowExecutionListenerAdapter;
import org.springframework.webflow.execution.RequestContext;

public class FlowExecutionHistoryListener extends FlowExecutionListenerAdapter {
	
	private static final String FLOWSCOPE_STATEHISTORY = "viewstatehistory";

	@Override
	public void stateEntering(RequestContext context, StateDefinition state) throws EnterStateVetoException {
		if (state instanceof ViewState) {
			ViewStateHistory viewStateHistory = (ViewStateHistory) context.getFlowScope().get(FLOWSCOPE_STATEHISTORY);
			if (viewStateHistory == null ) {
				viewStateHistory = new ViewStateHistory();
				viewStateHistory.add(getAjaxStateId(state));
			} else {
				viewStateHistory.add(state.getId());
			}
			
			// Putting the history back stores a newly created one, so flow scope then holds the
			// updated list.
			context.getFlowScope().put(FLOWSCOPE_STATEHISTORY, viewStateHistory);
		}
		
	}
	
	private String getAjaxStateId(StateDefinition state) {
		//TODO:: Filter for AJAX
		return state.getId();
	}


}
