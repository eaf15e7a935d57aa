package com.ixberex.ipdms.workflow.activity.handler;

import com.ixberex.ipdms.workflow.handler.action.IActionHandler;
import com.ixberex.ipdms.workflow.handler.assign.IAssignHandler;
import com.ixberex.ipdms.workflow.handler.decision.IDecisionHandler;

import org.activiti.bpmn.model.ActivitiListener;
import org.activiti.engine.delegate.ExecutionListener;
import org.activiti.engine.delegate.TaskListener;
import org.activiti.engine.impl.bpmn.parser.factory.DefaultListenerFactory;
import org.activiti.engine.impl.util.ReflectUtil;

/**
 * The engine's listener factory: a listener whose class is one of the project's workflow handlers
 * (action, assignment or decision handler) runs it through a {@link HandlerListener}; any other
 * class is an Activiti listener as usual.
 */
public class HandlerListenerFactory extends DefaultListenerFactory {

	@Override
	public ExecutionListener createClassDelegateExecutionListener(ActivitiListener listener) {
		// Execution and task listeners both map to the same HandlerListener. It implements both
		// interfaces and picks the handler kind from its instance.
		return isHandler(listener) ? new HandlerListener(listener) : super.createClassDelegateExecutionListener(listener);
	}

	@Override
	public TaskListener createClassDelegateTaskListener(ActivitiListener listener) {
		return isHandler(listener) ? new HandlerListener(listener) : super.createClassDelegateTaskListener(listener);
	}

	private static boolean isHandler(ActivitiListener listener) {
		// The class is loaded when the listener is created, so a class missing from the classpath
		// fails then, not on the first event.
		Class<?> type = ReflectUtil.loadClass(listener.getImplementation());
		return IActionHandler.class.isAssignableFrom(type) || IAssignHandler.class.isAssignableFrom(type)
				|| IDecisionHandler.class.isAssignableFrom(type);
	}
}
