package com.ixberex.ipdms.workflow.activity.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.activiti.bpmn.model.ActivitiListener;
import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.CallActivity;
import org.activiti.bpmn.model.EndEvent;
import org.activiti.bpmn.model.ExclusiveGateway;
import org.activiti.bpmn.model.FieldExtension;
import org.activiti.bpmn.model.FlowNode;
import org.activiti.bpmn.model.IOParameter;
import org.activiti.bpmn.model.ImplementationType;
import org.activiti.bpmn.model.Process;
import org.activiti.bpmn.model.SequenceFlow;
import org.activiti.bpmn.model.StartEvent;
import org.activiti.bpmn.model.UserTask;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the process definition that the program writes into a process archive
 * (ProcessDefinitionHelper: a "process-definition" of a start-state, task-nodes, process-states and
 * an end-state, with their transitions, events and assignments) as an Activiti BPMN process of
 * the same key and node names: a start event, user tasks, call activities and an end event. A node
 * with one transition leads straight on; with several, through an exclusive gateway (named by the
 * task's description, the decision's question) whose flows test the answer ("result"). An event's
 * action runs as an execution listener (node-enter on start, node-leave on end), an assignment as a
 * task listener on create, each naming the handler's class and its text as its configuration.
 */
public final class ProcessDefinitionConverter {

	private ProcessDefinitionConverter() {
	}

	/** The BPMN process; a process-state calls the definition the map gives for its name, if any. */
	public static BpmnModel toBpmn(InputStream definition, Map<String, String> subProcesses) throws IOException {
		Element root;
		try {
			// The default factory is not namespace-aware, and tags are compared as written. A
			// prefixed element name therefore matches none of the tags below.
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(definition).getDocumentElement();
		} catch (Exception e) {
			// Any parser or configuration failure is reported as IOException.
			throw new IOException("Not a process definition", e);
		}
		Process process = new Process();
		// The root's name becomes the process id, which is the definition key that deployments and
		// starts use.
		process.setId(root.getAttribute("name"));
		process.setName(root.getAttribute("name"));
		// Only direct children of the root are nodes, taken in document order. Any other tag is
		// skipped at the continue below.
		for (Element node : children(root, null)) {
			String name = node.getAttribute("name");
			FlowNode flowNode;
			// Stays null unless a task-node's task has a description. When set, it names the task
			// and its gateway.
			String question = null;
			if ("start-state".equals(node.getTagName())) {
				flowNode = new StartEvent();
			} else if ("end-state".equals(node.getTagName())) {
				flowNode = new EndEvent();
			} else if ("task-node".equals(node.getTagName())) {
				UserTask task = new UserTask();
				for (Element taskElement : children(node, "task")) {
					for (Element description : children(taskElement, "description")) {
						// With several descriptions, the last one wins.
						question = description.getTextContent();
					}
					for (Element assignment : children(taskElement, "assignment")) {
						// Every assignment becomes its own task listener on "create", in document
						// order.
						task.getTaskListeners().add(listener("create", assignment));
					}
				}
				task.setName(question != null ? question : name);
				flowNode = task;
			} else if ("process-state".equals(node.getTagName())) {
				CallActivity call = new CallActivity();
				for (Element subProcess : children(node, "sub-process")) {
					call.setCalledElement(subProcess.getAttribute("name"));
				}
				// A map entry for the node's name overrides the sub-process element.
				if (subProcesses.containsKey(name)) {
					call.setCalledElement(subProcesses.get(name));
				}
				// Each variable goes into the called process and comes back from it.
				for (Element variable : children(node, "variable")) {
					call.getInParameters().add(parameter(variable));
					// The out parameter swaps the in one. With name "a" and mapped-name "b", a is
					// copied into b on the way in and b back into a on the way out.
					IOParameter out = parameter(variable);
					String inner = out.getTarget();
					out.setTarget(out.getSource());
					out.setSource(inner);
					call.getOutParameters().add(out);
				}
				flowNode = call;
			} else {
				continue;
			}
			// The node's name is its id, and transitions refer to nodes by it, so names must be
			// unique in the definition.
			flowNode.setId(name);
			// Only a task already has a name here: the question or its own name.
			if (flowNode.getName() == null) {
				flowNode.setName(name);
			}
			for (Element event : children(node, "event")) {
				for (Element action : children(event, "action")) {
					// Any event type other than "node-enter", node-leave included, becomes an
					// "end" listener.
					flowNode.getExecutionListeners().add(
							listener("node-enter".equals(event.getAttribute("type")) ? "start" : "end", action));
				}
			}
			process.addFlowElement(flowNode);
			// Flows hold only the ids of their ends, so a transition may name a node that comes
			// later.
			transitions(process, name, question, children(node, "transition"));
		}
		BpmnModel model = new BpmnModel();
		model.addProcess(process);
		return model;
	}

	private static void transitions(Process process, String from, String question, List<Element> transitions) {
		String source = from;
		// One transition gives a plain flow and none gives no flow. Only several go through a
		// gateway.
		if (transitions.size() > 1) {
			ExclusiveGateway gateway = new ExclusiveGateway();
			// This id must not clash with a node's name; node "X" gives "X_decisao".
			gateway.setId(from + "_decisao");
			gateway.setName(question);
			process.addFlowElement(gateway);
			process.addFlowElement(flow(process, from, gateway.getId(), null, null));
			source = gateway.getId();
		}
		for (Element transition : transitions) {
			// A missing name is null, and the condition then tests the answer against 'null'.
			String name = transition.hasAttribute("name") ? transition.getAttribute("name") : null;
			// Each flow out of the gateway tests the answer against its name: a transition named
			// "sim" gets ${result == 'sim'}.
			process.addFlowElement(flow(process, source, transition.getAttribute("to"), name,
					transitions.size() > 1 ? "${result == '" + name + "'}" : null));
		}
	}

	private static SequenceFlow flow(Process process, String from, String to, String name, String condition) {
		SequenceFlow flow = new SequenceFlow(from, to);
		// Counts the elements added so far, so the flow built after three elements is "flow3". Ids
		// stay unique because each flow is added before the next is built.
		flow.setId("flow" + process.getFlowElements().size());
		flow.setName(name);
		flow.setConditionExpression(condition);
		return flow;
	}

	private static ActivitiListener listener(String event, Element delegation) {
		ActivitiListener listener = new ActivitiListener();
		listener.setEvent(event);
		listener.setImplementationType(ImplementationType.IMPLEMENTATION_TYPE_CLASS);
		listener.setImplementation(delegation.getAttribute("class"));
		// The text of all descendants, trimmed. Blank text adds no field, so the handler gets a
		// null configuration.
		String configuration = delegation.getTextContent().trim();
		if (configuration.length() > 0) {
			FieldExtension field = new FieldExtension();
			field.setFieldName("configuration");
			field.setStringValue(configuration);
			listener.getFieldExtensions().add(field);
		}
		return listener;
	}

	private static IOParameter parameter(Element variable) {
		IOParameter parameter = new IOParameter();
		parameter.setSource(variable.getAttribute("name"));
		// Without a mapped-name, the variable keeps its own name on both sides.
		parameter.setTarget(variable.hasAttribute("mapped-name") ? variable.getAttribute("mapped-name")
				: variable.getAttribute("name"));
		return parameter;
	}

	/** The child elements of that tag (any, when null). */
	private static List<Element> children(Element parent, String tag) {
		List<Element> children = new ArrayList<Element>();
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element && (tag == null || tag.equals(((Element) child).getTagName()))) {
				children.add((Element) child);
			}
		}
		return children;
	}
}
