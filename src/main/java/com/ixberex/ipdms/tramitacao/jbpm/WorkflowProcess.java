/*
 * Wraps one workflow process, identified by type and id, and reads or writes its state through the
 * injected service and repository. Each service call first resolves the numeric process instance
 * id from type and id, and that id is not kept between calls. Context variables, notifications and
 * the online service record are loaded on first use and then cached in fields for the life of the
 * object. setAttribute and assignActivity write straight to the service without refreshing those
 * caches. findProcessInstanceTokens merges tasks, subprocesses and nodes into one set of
 * NodeAttributes and adds per-name visit counts.
 */
package com.ixberex.ipdms.tramitacao.jbpm;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.integration.bei.util.NodeAttributes;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.INotification;
import com.ixberex.ipdms.tramitacao.IWorkflowProcess;
import com.ixberex.ipdms.tramitacao.IWorkflowRepository;
import com.ixberex.ipdms.tramitacao.NullProcessAttribute;
import com.ixberex.ipdms.tramitacao.ProcessAttribute;
import com.ixberex.ipdms.tramitacao.exception.WorkflowException;
import com.ixberex.ipdms.tramitacao.service.INode;
import com.ixberex.ipdms.tramitacao.service.IProcessInstance;
import com.ixberex.ipdms.tramitacao.service.IService;
import com.ixberex.ipdms.tramitacao.service.ITaskInstance;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang3.ObjectUtils;

public class WorkflowProcess implements IWorkflowProcess {

	private IService service;
	private IWorkflowRepository workflowRepository;
	/**
	 * These three stay null until first read and then hold the loaded result.
	 */
	private Set<INotification> notifications;
	private Map<String, ProcessAttribute> attributes;
	private ServicoOnline servicoOnline;

	private String id;
	private String type;

	public WorkflowProcess(IService service, IWorkflowRepository workflowRepository, String id, String type) {
		this.service = service;
		this.workflowRepository = workflowRepository;
		this.id = id;
		this.type = type;
	}

	private IWorkflowRepository getWorkflowRepository() {
		return workflowRepository;
	}

	private IService getService() {
		return service;
	}

	@Override
	public String getId() {
		return this.id;
	}

	@Override
	public String getType() {
		return this.type;
	}

	@Override
	public ProcessAttribute getAttribute(String name) throws WorkflowException {
		if (attributes == null) {
			findProcessAttributes();
		}
		ProcessAttribute attribute = attributes.get(name);
		// A missing name yields a NullProcessAttribute instead of null, so callers can test
		// isNull() without a null check.
		return attribute != null ? attribute : new NullProcessAttribute(name);
	}

	@Override
	public ServicoOnline getServicoOnline() {
		if (servicoOnline == null) {
			ProcessAttribute processId = getAttribute("PROC_ID");
			ProcessAttribute versao = getAttribute("PROC_VERSAO");
			// Both attributes must exist, but only PROC_ID is used for the lookup; when either is
			// missing null is returned and nothing is cached, so the check runs again on the next
			// call.
			if (processId.isNull() || versao.isNull()) {
				return null;
			}
			// A PROC_ID that is present but has a null value becomes "NaN", which Integer.parseInt
			// rejects with NumberFormatException.
			servicoOnline = RepositoryFactory.getServicoOnlineRepository()
					.getLatest(Integer.parseInt(ObjectUtils.defaultIfNull(processId.getValue(), "NaN").toString()));
		}

		return servicoOnline;
	}

	@Override
	public Set<INotification> getNotifications() throws WorkflowException {
		if (notifications == null) {
			findNotifications();
		}
		return notifications;
	}

	@Override
	public INotification getCurrentNotification() throws WorkflowException {
		// Returns the first opened notification found, or null when none is opened; the set is a
		// HashSet, so if several are opened which one comes back is not defined.
		return (INotification) CollectionUtils.find(this.getNotifications(), new Predicate() {
			@Override
			public boolean evaluate(Object arg0) {
				INotification notification = (INotification) arg0;
				return notification.isOpened();
			}
		});
	}

	@Override
	public byte[] loadFile(String fileName) {
		return getService().loadFile(getType(), fileName);
	}

	@Override
	public void assignActivity(String activityName, String roleName) throws WorkflowException {
		// The role name is stored upper-cased, so a null role name fails here with
		// NullPointerException.
		getService().createVariable(getProcessInstance(), activityName, roleName.toUpperCase());
	}

	@Override
	public void setAttribute(String name, String value) throws WorkflowException {
		getService().setContext(getProcessInstance(), name, value);
	}

	@Override
	public InputStream getGPDFile(String fileName) {
		return getService().loadInputStreamFile(getType(), fileName);
	}

	@Override
	public Set<NodeAttributes> findProcessInstanceTokens() {
		long instanceId = getProcessInstance();
		Set<NodeAttributes> nodes = new HashSet<NodeAttributes>();
		List<ITaskInstance> taskInstances = getService().findTaskInstances(instanceId);
		for (ITaskInstance taskInstance : taskInstances) {
			NodeAttributes attribute = new NodeAttributes();
			attribute.setId(taskInstance.getId());
			attribute.setEnd(taskInstance.isEnded());
			attribute.setName(taskInstance.getName());
			attribute.setSuspended(taskInstance.isSuspended());
			fillNodeAttributes(nodes, attribute);
		}

		Map<String, IProcessInstance> subs = getService().findSubProcessNodes(instanceId);
		for (String key : subs.keySet()) {
			IProcessInstance subProcess = subs.get(key);
			NodeAttributes attribute = new NodeAttributes();
			attribute.setId(subProcess.getId());
			attribute.setEnd(subProcess.isEnded());
			// Subprocess keys carry a suffix after a colon, and only the part before it is the
			// node name, so "Review:2" becomes "Review".
			attribute.setName(key.split(":")[0]);
			attribute.setSuspended(subProcess.isSuspended());
			fillNodeAttributes(nodes, attribute);
		}

		List<INode> allNodes = getService().findAllNodes(instanceId);
		for (INode node : allNodes) {
			NodeAttributes attribute = new NodeAttributes();
			attribute.setId(node.getId());
			// Plain nodes are reported as ended and not suspended.
			attribute.setEnd(true);
			attribute.setName(node.getName());
			attribute.setSuspended(false);
			fillNodeAttributes(nodes, attribute);
		}

		// Names are matched case-insensitively and the first matching count wins; a node whose
		// name matches no entry gets no setEntries call.
		Map<String, Integer> entries = getNumberOfEntries();
		for (NodeAttributes nodeAttributes : nodes) {
			for (String entry : entries.keySet()) {
				if (entry.equalsIgnoreCase(nodeAttributes.getName())) {
					nodeAttributes.setEntries(entries.get(entry));
					break;
				}
			}
		}

		return nodes;
	}

	private void fillNodeAttributes(Set<NodeAttributes> nodes, NodeAttributes attribute) {
		if (!CollectionUtils.isEmpty(nodes)) {
			for (NodeAttributes node : nodes) {
				// When a same-name node with a lower id is present it is swapped for the new one;
				// the break is needed because the set was just changed, and going on with the
				// iterator would throw ConcurrentModificationException.
				if (node.getName().equalsIgnoreCase(attribute.getName()) && attribute.getId() > node.getId()) {
					nodes.remove(node);
					nodes.add(attribute);
					break;
				}
			}
			// Runs in every case, so whether a lower-id duplicate also stays depends on how
			// NodeAttributes defines equals and hashCode.
			nodes.add(attribute);
		} else {
			nodes.add(attribute);
		}
	}

	/**
	 * Counts visits per name: tasks "Review", "Review", "Approve" and subprocess keys "Sub:1",
	 * "Sub:2" give Review=2, Approve=1, Sub=2.
	 */
	private Map<String, Integer> getNumberOfEntries() {
		Map<String, Integer> entries = new HashMap<String, Integer>();
		long instanceId = getProcessInstance();
		List<ITaskInstance> taskInstances = getService().findTaskInstances(instanceId);
		for (ITaskInstance iTaskInstance : taskInstances) {
			String key = iTaskInstance.getName();
			if (entries.containsKey(key)) {
				entries.put(key, entries.get(key) + 1);
			} else {
				entries.put(key, 1);
			}
		}

		Map<String, IProcessInstance> nodes = getService().findSubProcessNodes(instanceId);
		for (String node : nodes.keySet()) {
			String[] parts = node.split(":");
			String key = parts[0];
			if (entries.containsKey(key)) {
				entries.put(key, entries.get(key) + 1);
			} else {
				entries.put(key, 1);
			}
		}
		return entries;
	}

	private void findNotifications() throws WorkflowException {
		notifications = new HashSet<INotification>();
		List<ITaskInstance> taskInstances = getService().findTaskInstances(getProcessInstance());
		for (ITaskInstance task : taskInstances) {
			INotification notification = getWorkflowRepository().findNotification(String.valueOf(task.getId()));
			// Tasks without a notification are skipped, and the set drops duplicates.
			if (notification != null) {
				notifications.add(notification);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void findProcessAttributes() {
		ProcessAttribute processAttribute;
		attributes = new HashMap<String, ProcessAttribute>();
		String varName;
		String varType;
		Map<String, Object> contextVariables = getService().getContextVariables(getProcessInstance());
		Set<String> keys = contextVariables.keySet();
		for (String key : keys) {
			varName = key;
			if (contextVariables.get(key) != null) {
				// The type is the class description string, for example "class java.lang.String";
				// null values are typed as Object.
				varType = contextVariables.get(key).getClass().toString();
			} else {
				varType = Object.class.toString();
			}
			processAttribute = new ProcessAttribute();
			processAttribute.setName(varName);
			processAttribute.setValue(contextVariables.get(key));
			processAttribute.setType(varType);
			attributes.put(varName, processAttribute);
		}
	}

	/**
	 * Asks the service on every call rather than caching, so findProcessInstanceTokens and
	 * getNumberOfEntries each resolve the id again.
	 */
	private long getProcessInstance() {
		return getService().findprocessInstanceId(getType(), getId());
	}
}
