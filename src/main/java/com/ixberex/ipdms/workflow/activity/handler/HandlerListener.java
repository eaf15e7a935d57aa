package com.ixberex.ipdms.workflow.activity.handler;

import com.ixberex.ipdms.tramitacao.service.IProcessInstance;
import com.ixberex.ipdms.tramitacao.service.ITaskInstance;
import com.ixberex.ipdms.workflow.activity.task.ProcessInstanceImpl;
import com.ixberex.ipdms.workflow.activity.task.TaskInstanceImpl;
import com.ixberex.ipdms.workflow.handler.action.IActionHandler;
import com.ixberex.ipdms.workflow.handler.action.IActionHandlerContext;
import com.ixberex.ipdms.workflow.handler.assign.IAssignHandler;
import com.ixberex.ipdms.workflow.handler.assign.IAssignHandlerContext;
import com.ixberex.ipdms.workflow.handler.decision.IDecisionHandler;
import com.ixberex.ipdms.workflow.handler.decision.IDecisionHandlerContext;

import java.lang.reflect.Method;
import java.util.List;

import org.activiti.bpmn.model.ActivitiListener;
import org.activiti.bpmn.model.FieldExtension;
import org.activiti.engine.ActivitiException;
import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.DelegateTask;
import org.activiti.engine.delegate.ExecutionListener;
import org.activiti.engine.delegate.TaskListener;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.impl.util.ReflectUtil;

/**
 * Runs a project workflow handler where a process definition names it as a listener, with the
 * string of its "configuration" field (any other field is set through the handler's setter of
 * that name): an action handler on the listener's event (a node's start
 * or end, a flow's take), an assignment handler when a task is created, and a decision handler on
 * an exclusive gateway's start, whose answer becomes the variable "decision" that the gateway's
 * flows test. A new handler runs each time, with a context over the execution (and the task).
 */
public class HandlerListener implements ExecutionListener, TaskListener {

	private static final long serialVersionUID = 1L;

	/** The variable that holds a decision handler's answer. */
	public static final String DECISION = "decision";

	private final String handler;
	private final List<FieldExtension> fields;
	/**
	 * Stays null when the listener has no "configuration" field, and every handler then receives
	 * null.
	 */
	private String configuration;

	public HandlerListener(ActivitiListener listener) {
		this.handler = listener.getImplementation();
		this.fields = listener.getFieldExtensions();
		// If several fields are named "configuration", the last one's value is kept.
		for (FieldExtension field : fields) {
			if ("configuration".equals(field.getFieldName())) {
				this.configuration = field.getStringValue();
			}
		}
	}

	/** A new handler, its fields set. */
	private Object handler() throws Exception {
		// A new instance on every event, so no state a handler keeps carries over from one event
		// to the next.
		Object instance = ReflectUtil.instantiate(handler);
		for (FieldExtension field : fields) {
			// The configuration field goes to the execute or decide call, never to a setter.
			if (!"configuration".equals(field.getFieldName())) {
				// Values are always strings, so only a setter that takes one String argument can
				// receive them.
				Method setter = ReflectUtil.getSetter(field.getFieldName(), instance.getClass(), String.class);
				if (setter == null) {
					// A field with no such setter fails the event instead of being ignored.
					throw new ActivitiException(handler + " has no field " + field.getFieldName());
				}
				setter.invoke(instance, field.getStringValue());
			}
		}
		return instance;
	}

	@Override
	public void notify(DelegateExecution execution) throws Exception {
		Object instance = handler();
		Context context = new Context((ExecutionEntity) execution, null);
		// Every handler that is not a decision handler is run as an action handler.
		if (instance instanceof IDecisionHandler) {
			// The answer is stored as a process variable, so the flows leaving the gateway and
			// later steps can read it.
			execution.setVariable(DECISION, ((IDecisionHandler) instance).decide(context, configuration));
		} else {
			((IActionHandler) instance).execute(context, configuration);
		}
	}

	@Override
	public void notify(DelegateTask task) {
		// TaskListener.notify declares no checked exception, so checked ones from reflection or
		// the handler are wrapped. Runtime ones pass through as they are.
		try {
			((IAssignHandler) handler()).execute(
					new Context((ExecutionEntity) task.getExecution(), (TaskEntity) task), configuration);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new ActivitiException("Handler " + handler + " failed", e);
		}
	}

	/**
	 * What a handler sees: the process instance of the execution, read as the engine holds it
	 * now, and the task being assigned (none at a decision or an action).
	 */
	private static class Context implements IActionHandlerContext, IAssignHandlerContext, IDecisionHandlerContext {

		private final ExecutionEntity execution;
		private final TaskEntity task;

		Context(ExecutionEntity execution, TaskEntity task) {
			this.execution = execution;
			this.task = task;
		}

		@Override
		public IProcessInstance getProcessInstance() {
			return new ProcessInstanceImpl(execution.getProcessInstance());
		}

		@Override
		public ITaskInstance getTaskInstance() {
			// Decisions and actions are built with no task.
			if (task == null) {
				return null;
			}
			// The task is new: it has no history yet, only its id, activity and process.
			return new TaskInstanceImpl(task, null, execution.getProcessInstance(), null,
					(ProcessDefinitionEntity) execution.getProcessDefinition());
		}
	}
}
