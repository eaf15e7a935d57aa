package com.ixberex.ipdms.workflow.activity;

import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.tramitacao.service.INode;
import com.ixberex.ipdms.tramitacao.service.IProcessInstance;
import com.ixberex.ipdms.tramitacao.service.IService;
import com.ixberex.ipdms.tramitacao.service.ITaskInstance;
import com.ixberex.ipdms.util.pagination.IPartialList;
import com.ixberex.ipdms.workflow.activity.task.NodeImpl;
import com.ixberex.ipdms.workflow.activity.task.TaskInstanceImpl;
import com.ixberex.ipdms.workflow.activity.utils.ProcessInstanceVariables;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.activiti.engine.HistoryService;
import org.activiti.engine.IdentityService;
import org.activiti.engine.ManagementService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.ProcessEngines;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.identity.Group;
import org.activiti.engine.identity.User;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.PvmActivity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.ReadOnlyProcessDefinition;
import org.activiti.engine.impl.task.TaskDefinition;
import org.activiti.engine.repository.Deployment;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.repository.ProcessDefinitionQuery;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Task;
import org.activiti.engine.task.TaskInfo;
import org.activiti.engine.task.TaskQuery;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ActivitiWorkflowService implements IService {

	private static final Log log = LogFactory
			.getLog(ActivitiWorkflowService.class);

	private RepositoryService repositoryService;
	private RuntimeService runtimeService;
	private TaskService taskService;
	private HistoryService historyService;
	private ManagementService managementService;
	private IdentityService identityService;

	public ActivitiWorkflowService(RepositoryService repositoryService,
			RuntimeService runtimeService, TaskService taskService,
			HistoryService historyService, ManagementService managementService,
			IdentityService identityService) {
		this.repositoryService = repositoryService;
		this.runtimeService = runtimeService;
		this.taskService = taskService;
		this.historyService = historyService;
		this.managementService = managementService;
		this.identityService = identityService;
	}

	@Override
	public List<String> getUsersFromRole(String roleName) {
		List<String> users = new ArrayList<String>();
		// When no group has this id, the name is treated as a user id. The result lists user ids
		// (the logins that createRole and createUser store).
		List<Group> groups = identityService.createGroupQuery().groupId(roleName).list();
		if (CollectionUtils.isNotEmpty(groups)) {
			for (Group group : groups) {
				List<User> grUsers =identityService.createUserQuery().memberOfGroup(group.getId()).list();
				for(User user:grUsers){
					users.add(user.getId());
				}
				
			}
			
		}else {
			List<User> usrs = identityService.createUserQuery().userId(roleName).list();
			for(User u:usrs){
				users.add(u.getId());
			}
		}
		
		return users;
	}

	@Override
	public void createRole(String roleName, List<String> users) {
		// Group ids and user ids are upper-cased here. Lookups such as isRoleGroup and
		// getUsersFromRole use the name exactly as given.
		Group g =identityService.newGroup(roleName.toUpperCase());
		identityService.saveGroup(g);
		for(String user:users){
			// A user that does not yet exist is created before the membership is added, because a
			// membership refers to an existing user.
			if(identityService.createUserQuery().userId(user.toUpperCase()).list().isEmpty()){
				createUser(user.toUpperCase());
			}
			identityService.createMembership(user.toUpperCase(), g.getId());
		}
	}

	@Override
	public Boolean isRoleGroup(String roleName) {
		List<Group> groups = identityService.createGroupQuery().groupId(roleName).list();
		return !groups.isEmpty();

	}

	@Override
	public Boolean isUser(String userName) {
		List<User> users = identityService.createUserQuery().userId(userName).list();
		return !users.isEmpty();
	}

	@Override
	public void createUser(String userName) {
		User user=identityService.newUser(userName);
		identityService.saveUser(user);
	}

	@Override
	public void deleteGroups(Set<String> groups) {
		for(String group:groups){
			identityService.deleteGroup(group);
		}
		
	}

	@Override
	public Map<String, Set<String>> getAllGroupsMemberships() {
		Map<String, Set<String>> groupsMembership = new HashMap<String, Set<String>>();
		List<Group> list = identityService.createGroupQuery().list();
		for(Group group:list){
			Set<String> memberNames = new HashSet<String>();
			List<User> grUsrs = identityService.createUserQuery().memberOfGroup(group.getId()).list();
			for(User user:grUsrs){
				memberNames.add(user.getId());
			}
			// The map is keyed by the group id, the role name that createRole stores and
			// deleteGroups takes.
			groupsMembership.put(group.getId(), memberNames);
		}
		return groupsMembership;
	}

	@Override
	public String deployProcessDefinitionFromParResource(String parResource)
			throws IOException {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public void deployProcessDefinitionWithSubProcess(String parResource,
			Map<String, String> subProcesses) throws IOException {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public boolean isProcessDefinition(String processName) {
		// The single-result query throws once more than one version of the key is deployed.
		return repositoryService.createProcessDefinitionQuery()
				.processDefinitionKey(processName).singleResult() != null;
	}

	@Override
	public void createSubProcessInstance(long parentTaskInstanceId,
			String transitionName) {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public List<String> findInitialWorkflowActivity(String workflowCode) {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public String findTaskDescription(String processWorkflowCode,
			String etapaWorkflowActivity) {
		ProcessDefinition processDefinition = getProcessDefinition(processWorkflowCode);
		// The deployed definition graph is only available through the engine's implementation
		// class, so the injected repository service must be a RepositoryServiceImpl or this cast
		// throws.
		ReadOnlyProcessDefinition deployedProcessDefinition = ((RepositoryServiceImpl) repositoryService)
				.getDeployedProcessDefinition(processDefinition.getId());
		List<String> activities = new ArrayList<String>();

		if (deployedProcessDefinition != null) {
			for (PvmActivity activity : deployedProcessDefinition
					.getActivities()) {
				// Activity types are compared without regard to case, and only user tasks carry
				// the taskDefinition property read below.
				String type = (String) activity.getProperty("type");
				if ("userTask".equalsIgnoreCase(type)) {
					TaskDefinition taskDefinition = (TaskDefinition) activity
							.getProperty("taskDefinition");
					if (etapaWorkflowActivity.equalsIgnoreCase(taskDefinition
							.getKey())) {
						// Returns the raw name expression text of the first user task whose key
						// matches, ignoring case. It returns null when no activity matches.
						return taskDefinition.getNameExpression().toString();
					}
				}

			}

		}
		return null;
	}

	@Override
	public long findSubProcessNode(String workflowCode, String nodeName) {
		throw new UnsupportedOperationException("Under Construction");

	}

	@Override
	public Map<String, String> findSubProcessNodes(String workflowCode) {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public byte[] loadFile(String workflowCode, String fileName) {
		throw new UnsupportedOperationException("Under Construction");

	}

	@Override
	public List<ITaskInstance> findTaskInstances(String userName) {
		// Candidate and assignee results are merged without removing duplicates. A task where the
		// user is both a candidate and the assignee therefore appears twice.
		List<Task> tasks = getTaskService().createTaskQuery()
				.taskCandidateUser(userName).list();
		tasks.addAll(getTaskService().createTaskQuery().taskAssignee(userName)
				.list());
		// So are the tasks given to a role of the user (createRole stores members upper-cased).
		for (Group group : identityService.createGroupQuery().groupMember(userName.toUpperCase()).list()) {
			tasks.addAll(getTaskService().createTaskQuery().taskAssignee(group.getId()).list());
		}

		List<ITaskInstance> tasksToReturn = new ArrayList<ITaskInstance>();
		for (Task task : tasks) {
			HistoricTaskInstance historicTaskInstance = getHistoryService()
					.createHistoricTaskInstanceQuery()
					.taskId(task.getId()).singleResult();
			HistoricProcessInstance historicProcessInstance = getHistoryService()
					.createHistoricProcessInstanceQuery()
					.processInstanceId(task.getProcessInstanceId())
					.singleResult();

			ProcessInstance processInstance = getRuntimeService()
					.createProcessInstanceQuery()
					.processInstanceId(task.getProcessInstanceId())
					.singleResult();
			// The process instance is looked up in the runtime store, so each task must belong to
			// a running instance or this line fails with a null pointer.
			ProcessDefinition processDefinition = repositoryService
					.createProcessDefinitionQuery()
					.processDefinitionId(
							processInstance.getProcessDefinitionId())
					.singleResult();
			tasksToReturn.add(new TaskInstanceImpl(task, historicTaskInstance,
					processInstance, historicProcessInstance, processDefinition));
		}
		return tasksToReturn;
	}

	@Override
	public List<ITaskInstance> findTaskInstances(String userName,
			List<String> surrogates, boolean includeSurrogates) {
		// The surrogate arguments have no effect here. The result is always the same as the
		// single-user lookup.
		return findTaskInstances(userName);
	}

	@Override
	public List<String> findSuspendendProcesses(long tipoSuspensao) {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public List<String> findSuspendendVariantes(String user, long tipoSuspensao) {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public ITaskInstance findTaskInstance(long id) {
		// The long id is converted to Activiti's string id. A running task is read from the
		// runtime store, an answered one from history. An unknown id leaves task null and fails
		// on the next statement.
		TaskInfo task = getTaskService().createTaskQuery().taskId("" + id)
				.singleResult();
		if (task == null) {
			task = getHistoryService().createHistoricTaskInstanceQuery().taskId("" + id).singleResult();
		}

		ProcessInstance processInstance = getRuntimeService()
				.createProcessInstanceQuery()
				.processInstanceId(task.getProcessInstanceId()).singleResult();

		return getTaskInstanceImpl(processInstance, task);
	}

	@Override
	public long findprocessInstanceId(String processType, String processKey) {
		HistoricProcessInstance processInstance = getHistoryService()
				.createHistoricProcessInstanceQuery()
				.processInstanceBusinessKey(processKey).singleResult();

		// Works only when exactly one instance, running or ended, has this business key, and only
		// when the engine id is numeric. More than one match makes the single-result query throw. A
		// non-numeric id throws NumberFormatException.
		String id = processInstance.getId();
		return Long.parseLong(id);

	}

	@Override
	public long findTaskInstanceId(long id, String taskName) {
		// The running task of that activity in the instance.
		return Long.parseLong(getTaskService().createTaskQuery().processInstanceId(id + "")
				.taskDefinitionKey(taskName).list().get(0).getId());
	}

	@Override
	public Map<String, String> findTransitionNames(String workflowCode,
			String workflowActivity) {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public boolean isTaskNode(String workflowCode, String nodeName) {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public boolean isEndState(String workflowCode, String nodeName) {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public boolean isProcessInstanceEnded(long id) {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public IPartialList findSuspendendProcesses(List<String> users,
			long tipoSuspensao, int pageSize, int page) {
		throw new UnsupportedOperationException("Under Construction");

	}

	@Override
	public List<IProcessInstance> findSuspendendProcesses(List<String> users,
			long tipoSuspensao) {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public void associateSonAndParent(String acronyn, String parentWorkFlowCode,
			String parentKey, String sonWorkFlowCode, String sonKey) {
		// The son's instance keeps its parent's key under the acronym.
		getRuntimeService().setVariable(String.valueOf(findprocessInstanceId(sonWorkFlowCode, sonKey)),
				acronyn, parentKey);
	}

	@Override
	public void deployProcessWorkflow(String workflowCode, String resource)
			throws IOException {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public void reassignTask(long taskId, String adHocRole) {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public void endTask(long taskId) {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public void reopenProcess(String processType, String processKey) {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public ITaskInstance reopenTask(String processType, String processKey,
			String taskName, String adHocRole) {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public ITaskInstance resumeProcessWorkflow(String processType,
			String processKey, String actorId) {
		String processInstanceId = String.valueOf(findprocessInstanceId(processType, processKey));
		getRuntimeService().activateProcessInstanceById(processInstanceId);
		return getTaskInstanceImpl(getRuntimeService().createProcessInstanceQuery()
				.processInstanceId(processInstanceId).singleResult(), getTaskService().createTaskQuery()
				.processInstanceId(processInstanceId).list().get(0));
	}

	@Override
	public ITaskInstance suspendProcessWorkflow(String processType,
			String processKey, String whoSuspended, long tipoMovimento,
			String motivo) {
		// The task the process stands on is returned, with the reason as its comment.
		String processInstanceId = String.valueOf(findprocessInstanceId(processType, processKey));
		Task task = getTaskService().createTaskQuery().processInstanceId(processInstanceId).list().get(0);
		if (StringUtils.isNotEmpty(motivo)) {
			getTaskService().addComment(task.getId(), processInstanceId, motivo);
		}
		getRuntimeService().suspendProcessInstanceById(processInstanceId);
		return getTaskInstanceImpl(getRuntimeService().createProcessInstanceQuery()
				.processInstanceId(processInstanceId).singleResult(), task);
	}

	@Override
	public ITaskInstance endProcessWorkflow(String processType,
			String processKey, String motivo) {
		// The reason ends the instance. The task it stood on is returned; null when it stood on
		// none or had already ended.
		String processInstanceId = String.valueOf(findprocessInstanceId(processType, processKey));
		ProcessInstance processInstance = getRuntimeService().createProcessInstanceQuery()
				.processInstanceId(processInstanceId).singleResult();
		if (processInstance == null) {
			return null;
		}
		List<Task> tasks = getTaskService().createTaskQuery().processInstanceId(processInstanceId).list();
		getRuntimeService().deleteProcessInstance(processInstanceId, motivo);
		return tasks.isEmpty() ? null : getTaskInstanceImpl(processInstance, tasks.get(0));
	}

	@Override
	public List<ITaskInstance> startProcessWorkflowWithMessage(
			String workflowCode, String processKey,
			Map<String, Object> formFieldValues,
			Map<String, String> attributtes, Map<String, String> adHocRoles,
			String message) {
		// Starts the instance from a message start event. The process key becomes the business key
		// and the attributes become the initial variables. workflowCode and adHocRoles have no
		// effect here.
		ProcessInstance processInstance = getRuntimeService()
				.startProcessInstanceByMessage(message, processKey,
						new HashMap<String, Object>(attributtes));

		addFormFieldValuesToInstanceVariables(processInstance.getId(), formFieldValues);

		return getiTaskInstances(processInstance);
	}

	/**
	 * All form values are stored together as one process variable named "self", not as separate
	 * variables. Process expressions must therefore read them through that object.
	 */
	private void addFormFieldValuesToInstanceVariables(String processInstanceId, Map<String, Object> formFieldValues) {
		ProcessInstanceVariables procvars = new ProcessInstanceVariables();
		procvars.getForm().addAll(formFieldValues);
		runtimeService.setVariable(processInstanceId, "self", procvars);
	}

	private List<ITaskInstance> getiTaskInstances(ProcessInstance processInstance) {
		// The logged-in user is taken from the Spring session context bean, so this needs an
		// active session context.
		String loggedUser = ((IIpdmsSessionContext) SpringAppContext
				.getUniqueBeanByType(IIpdmsSessionContext.class))
				.getCurrentUserLoggedLogin();

		List<Task> taskInstances = getTaskService()
				.createTaskQuery()
				.processInstanceId(processInstance.getId())
				.active()
				.list();
		for (Task taskInstance : taskInstances) {
			//Adicionar utilizador que iniciou como candidato para validar
			// a próxima tarefa se assim o fluxo pretender
			getTaskService().addCandidateUser(taskInstance.getId(), loggedUser);
			// The task is assigned as well as given a candidate. The change only reaches the
			// engine through the saveTask call that follows.
			taskInstance.setAssignee(loggedUser);
			getTaskService().saveTask(taskInstance);

		}
		List<ITaskInstance> iTaskInstances = new ArrayList<>();
		// This loop works on the list fetched before the updates. Each task is then wrapped
		// together with fresh history lookups.
		for (Task taskInstance : taskInstances) {
			ITaskInstance iTaskInstance = getTaskInstanceImpl(processInstance, taskInstance);
			iTaskInstances.add(iTaskInstance);
		}

		return iTaskInstances;
	}

	@Override
	public List<ITaskInstance> startProcessWorkflow(String workflowCode,
			String processKey, Map<String, Object> formFieldValues,
			Map<String, String> attributtes, Map<String, String> adHocRoles) {
		//Criar a instancia
		ProcessInstance processInstance = getRuntimeService()
				.startProcessInstanceByKey(workflowCode, processKey,
						new HashMap<String, Object>(attributtes));
		//Adicionar os campos do formulario como variáveis de processo
		addFormFieldValuesToInstanceVariables(processInstance.getId(), formFieldValues);
		//anexar à tarefa o utilizador iniciador
		return getiTaskInstances(processInstance);
	}

	private TaskInstanceImpl getTaskInstanceImpl(
			ProcessInstance processInstance, TaskInfo taskInstance) {
		// The history lookups run once per task. If history is disabled in the engine, the
		// historic values passed in here may be null.
		TaskInstanceImpl iTaskInstance = new TaskInstanceImpl(taskInstance,
				getHistoryService().createHistoricTaskInstanceQuery()
						.taskId(taskInstance.getId()).singleResult(),
				processInstance, getHistoryService()
						.createHistoricProcessInstanceQuery()
						.processInstanceId(taskInstance.getProcessInstanceId())
						.singleResult(), repositoryService
						.getProcessDefinition(taskInstance
								.getProcessDefinitionId()));
		return iTaskInstance;
	}

	@Override
	public List<String> extractFirstActivities(String workflowCode) {
		// Uses the latest version of the definition. The ids returned are those of the activities
		// directly reachable from any start event, so a start event with two outgoing flows yields
		// two ids.
		ProcessDefinition processDefinition = getProcessDefinition(workflowCode);
		ReadOnlyProcessDefinition deployedProcessDefinition = ((RepositoryServiceImpl) repositoryService)
				.getDeployedProcessDefinition(processDefinition.getId());
		List<String> activities = new ArrayList<String>();
		if (deployedProcessDefinition != null) {
			for (PvmActivity activity : deployedProcessDefinition
					.getActivities()) {
				String type = (String) activity.getProperty("type");
				// The type is dereferenced directly, so every activity in the definition must have
				// a "type" property.
				if (type.equalsIgnoreCase("startEvent")) {
					for (PvmTransition transition : activity
							.getOutgoingTransitions()) {
						activities.add(transition.getDestination().getId());
					}

				}

			}

		}
		return activities;
	}

	@Override
	public InputStream loadInputStreamFile(String workflowCode, String fileName) {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public List<ITaskInstance> findTaskInstances(long processId) {
		// Every task of the instance, answered or not, oldest first.
		List<ITaskInstance> tasks = new ArrayList<ITaskInstance>();
		for (HistoricTaskInstance task : getHistoryService().createHistoricTaskInstanceQuery()
				.processInstanceId(processId + "").orderByTaskCreateTime().asc().list()) {
			tasks.add(findTaskInstance(Long.parseLong(task.getId())));
		}
		return tasks;
	}

	@Override
	public Map<String, IProcessInstance> findSubProcessNodes(long processId) {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public List<INode> findAllNodes(long processId) {
		throw new UnsupportedOperationException("Under Construction");

	}

	@Override
	public void setContext(long processId, String name, Object value) {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public void createVariable(long processInstanceId, String name,
			Object value) {
		// respond gives the role that a distribution stores under an activity's name to the
		// activity's next task.
		getRuntimeService().setVariable(processInstanceId + "", name, value);
	}

	@Override
	public Map<String, Object> getContextVariables(long processId) {
		// The long id is converted to the engine's string execution id.
		Map<String, Object> variables = getRuntimeService().getVariables(
				processId + "");
		return variables;
	}

	@Override
	public List<String> getNextActivities(long taskId, String resultCode) {
		// The user tasks that answering with this result leads to.
		List<String> activities = new ArrayList<String>();
		for (PvmActivity destination : getDestinations(taskId, resultCode, false)) {
			if ("userTask".equalsIgnoreCase((String) destination.getProperty("type"))) {
				activities.add(destination.getId());
			}
		}
		return activities;
	}

	@Override
	public ITaskInstance assignRoleToTask(long taskId, String role) {
		getTaskService().setAssignee(taskId + "", role);
		return findTaskInstance(taskId);
	}

	@Override
	public List<INode> findTransitionNodes(long taskId) {
		// The nodes that any answer to the task may lead to.
		List<INode> nodes = new ArrayList<INode>();
		for (PvmActivity destination : getDestinations(taskId, null, true)) {
			nodes.add(new NodeImpl(destination));
		}
		return nodes;
	}

	@Override
	public ITaskInstance respond(long taskId, String result) {
		Task task = getTaskService().createTaskQuery().taskId(taskId + "")
				.singleResult();

		ProcessInstance processInstance = getRuntimeService()
				.createProcessInstanceQuery()
				.processInstanceId(task.getProcessInstanceId()).singleResult();
		// A non-empty result is passed as the "result" variable, which exclusive gateway
		// conditions can test. A null or empty result completes the task with no variables.
		if(StringUtils.isNotEmpty(result)) {
			//existe restrincao de decisao
			Map<String, Object> taskVariables = new HashMap<>();
			taskVariables.put("result", result);
			getTaskService().complete(String.valueOf(taskId),taskVariables);
		}else {
			getTaskService().complete(String.valueOf(taskId));
		}

		// These are the tasks that became active after completion, found through the instance
		// captured before completing. When completion ends the process, the list is empty and no
		// assignment happens.
		List<Task> taskInstances = getTaskService()
				.createTaskQuery()
				.processInstanceId(processInstance.getId())
				.active()
				.list();
		if(CollectionUtils.isNotEmpty(taskInstances)) {
			String loggedUser = ((IIpdmsSessionContext) SpringAppContext
					.getUniqueBeanByType(IIpdmsSessionContext.class))
					.getCurrentUserLoggedLogin();
			for(Task taskInstance:taskInstances) {

				//Adicionar utilizador que validou como candidato a fazer
				// a próxima tarefa
				//se tiver permissoes no role definido
				getTaskService().addCandidateUser(taskInstance.getId(),loggedUser);
				// A role that a distribution gave the activity (createVariable) takes the task.
				Object role = getRuntimeService().getVariable(processInstance.getId(),
						taskInstance.getTaskDefinitionKey());
				taskInstance.setAssignee(role != null ? role.toString() : loggedUser);
				getTaskService().saveTask(taskInstance);
			}
		}

		// The returned wrapper holds the task object that was fetched before completion, not its
		// completed state.
		return getTaskInstanceImpl(processInstance, task);
	}

	@Override
	public boolean isLastNode(long taskId) {
		// The engine ends the instance once the answer reaches an end event.
		HistoricTaskInstance task = getHistoryService().createHistoricTaskInstanceQuery()
				.taskId(taskId + "").singleResult();
		return getRuntimeService().createProcessInstanceQuery()
				.processInstanceId(task.getProcessInstanceId()).count() == 0;
	}

	@Override
	public void endProcessInstance(long processId) {
		// An instance that the engine has already ended is left as it is.
		if (getRuntimeService().createProcessInstanceQuery().processInstanceId(processId + "").count() > 0) {
			getRuntimeService().deleteProcessInstance(processId + "", null);
		}
	}

	@Override
	public List<ITaskInstance> findNextTaskInstances(long idTask) {


		// The history store is used because the given task may already be completed. An unknown id
		// fails with a null pointer here.
		HistoricTaskInstance task = getHistoryService()
				.createHistoricTaskInstanceQuery()
				.taskId(idTask + "").singleResult();
		ProcessInstance processInstance = getRuntimeService()
				.createProcessInstanceQuery()
				.processInstanceId(task.getProcessInstanceId()).singleResult();
		List<ITaskInstance> tasks = new ArrayList<>();
		// A null instance means the process has ended, so the result is an empty list.
		if(processInstance != null) {
			List<Task> taskInstances = getTaskService()
					.createTaskQuery()
					.processInstanceId(processInstance.getId())
					.active()
					.list();

			if(CollectionUtils.isNotEmpty(taskInstances)) {
				for(Task taskInstance:taskInstances) {
					tasks.add(getTaskInstanceImpl(processInstance, taskInstance));
				}
			}
		}
		return tasks;

	}

	@Override
	public boolean taskInstanceExistInTransitionNode(long idTask,
			List<INode> destinationNodes) {
		String name = findTaskInstance(idTask).getName();
		for (INode node : destinationNodes) {
			if (node.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void signTaskInstance(long taskId, String actorId) {
		// This only builds a query filtered by assignee and never runs it, so no assignment is
		// stored.
		TaskQuery taskInstance = getTaskService().createTaskQuery()
				.taskId(taskId + "");
		taskInstance.taskAssignee(actorId);
	}

	@Override
	public List<String> findTransitions(long taskId) {
		List<PvmTransition> out = getActivityTransitions(taskId);
		List<String> transitions = new ArrayList<>();
		// Guards against an empty list, but a null list from the helper cannot reach this point
		// because the helper would already have failed.
		if (CollectionUtils.isNotEmpty(out))
		for (PvmTransition pvmTransition : out) {
			PvmActivity destination = pvmTransition.getDestination();
			String type = (String) destination.getProperty("type");
			if (type.equalsIgnoreCase("userTask")) {
				// A direct user-task successor contributes its transition id, while each flow out
				// of an exclusive gateway contributes its name property. A gateway flow without a
				// name adds null to the list.
				transitions.add(pvmTransition.getId());
			} else if (type.equalsIgnoreCase("exclusiveGateway")) {
				for (PvmTransition transition : destination.getOutgoingTransitions()) {
					String name = (String) transition.getProperty("name");
					transitions.add(name);

				}
			}
		}
		return transitions;
	}

	@Override
	public String findTaskDecisionQuestion(long taskId) {
		// Returns the name of the first exclusive gateway directly after the task, or null when
		// there is none.
		List<PvmTransition> out = getActivityTransitions(taskId);
		for (PvmTransition pvmTransition : out) {
			PvmActivity destination = pvmTransition.getDestination();
			String type = (String) destination.getProperty("type");
			if (type.equalsIgnoreCase("exclusiveGateway")) {

				return (String) destination.getProperty("name");

			}
		}
		return null;
	}

	@Override
	public void setTaskInstanceContext(long taskId, String name, Object value) {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public void deployProcessDefinition(String processXmlResource)
			throws FileNotFoundException {

		File file = new File(processXmlResource);
		// The resource name is made unique from the current time in milliseconds. Two deployments
		// within the same millisecond would share a name.
		deployProcessDefinitionFile("proc" + System.currentTimeMillis(), file);

	}

	@Override
	public String deployProcessDefinitionFile(String name, File file)
			throws FileNotFoundException {
		log.debug(this.repositoryService.createProcessDefinitionQuery().count());
		// Deploys through the default process engine, not the injected repository service. The two
		// count logs compare the definition count before and after the deployment.
		ProcessEngine processEngine = ProcessEngines.getDefaultProcessEngine();
		RepositoryService repositoryService = processEngine
				.getRepositoryService();
		Deployment deployment = repositoryService.createDeployment()
				.addInputStream(name, new FileInputStream(file)).deploy();
		log.debug(repositoryService.createProcessDefinitionQuery().count());
		return deployment.getId();

	}

	@Override
	public void deployProcessDefinitionModelBytes(String resourcename,
			byte[] xmlbytes) {

		ProcessEngine processEngine = ProcessEngines.getDefaultProcessEngine();
		RepositoryService repositoryService = processEngine
				.getRepositoryService();
		repositoryService.createDeployment()
				.addInputStream(resourcename, new ByteArrayInputStream(xmlbytes))
				.deploy();

	}

	@Override
	public void deployProcessDefinitionFromXmlString(String xmlString) {
		try {
			// The XML is written to a temp file and then deployed. An IOException is only logged
			// at debug level, so the caller gets no signal of failure.
			File file = File.createTempFile("agora", "prcdef");
			FileWriter fw = new FileWriter(file);
			fw.write(xmlString);
			fw.close();
			deployProcessDefinition(file.getAbsolutePath());
		} catch (IOException e) {

			log.debug("Couldn't prepare xml file for deployment :"
					+ e.getMessage(), e);
		}
	}

	@Override
	public InputStream getResource(String deploymentId, String resourceName) {
		return repositoryService.getResourceAsStream(deploymentId, resourceName);
	}

	@Override
	public void signalProcessInstance(long processInstanceId) {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public void deleteLatestProcessDefinition(String processName) {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public void deleteProcessDefinition(long processdefinitionId) {
		throw new UnsupportedOperationException("Under Construction");

	}

	@Override
	public boolean hasProcessInstanceEnded(long processInstanceId) {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public List<String> getGroups() {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public Object getContextVariable(long processInstanceId, String name) {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public boolean isProcessInNode(long processId) {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public List<ITaskInstance> getUnfinishedTasks(long parentProcessId) {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public String getTaskVariable(long id, String taskName) {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public void setTaskInstancePooledActors(long taskInstanceId,
			String[] users) {
		throw new UnsupportedOperationException("Under Construction");

	}

	@Override
	public void setTaskInstanceActor(long taskInstanceId, String user) {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public void setProcessInstanceKey(long processInstanceId, String processKey) {
		throw new UnsupportedOperationException("Under Construction");

	}

	private HistoryService getHistoryService() {
		return historyService;
	}

	private RuntimeService getRuntimeService() {
		return runtimeService;
	}

	private TaskService getTaskService() {
		return taskService;
	}

	/**
	 * Returns the newest deployed version for the key, or null when none exists. When versions 1,
	 * 2 and 3 are deployed, sorting by version descending puts 3 first. Callers dereference the
	 * result without checking it, so an unknown key fails with a null pointer.
	 */
	private ProcessDefinition getProcessDefinition(String workflowCode) {
		ProcessDefinitionQuery processDefinitionQuery = repositoryService
				.createProcessDefinitionQuery()
				.processDefinitionKey(workflowCode);
		List<ProcessDefinition> processDefinitions = processDefinitionQuery
				.orderByProcessDefinitionVersion().desc().list();
		ProcessDefinition processDefinition = null;
		if (CollectionUtils.isNotEmpty(processDefinitions)) {
			processDefinition = processDefinitions.get(0);
		}
		return processDefinition;
	}

	private List<PvmTransition> getActivityTransitions(long taskId) {
		// The numeric task id is turned into Activiti's string id by concatenation, so 42 becomes
		// "42". The task is read from history, so an answered task is found as well as a running
		// one.
		HistoricTaskInstance task = getHistoryService().createHistoricTaskInstanceQuery()
				.taskId(taskId + "").singleResult();
		ProcessDefinitionEntity pde = (ProcessDefinitionEntity) repositoryService
				.getProcessDefinition(task.getProcessDefinitionId());
		// Finds the task's activity (a user task's id is its task definition key) in the process
		// definition and returns its outgoing transitions. A task that is not found fails here
		// with a null pointer rather than an empty list.
		List<PvmTransition> out = pde.findActivity(task.getTaskDefinitionKey())
				.getOutgoingTransitions();
		return out;
	}

	/**
	 * The activities that the task's transitions lead to; past an exclusive gateway, those of its
	 * branches, all of them or only the one named by the result.
	 */
	private List<PvmActivity> getDestinations(long taskId, String resultCode, boolean allBranches) {
		List<PvmActivity> destinations = new ArrayList<PvmActivity>();
		for (PvmTransition transition : getActivityTransitions(taskId)) {
			PvmActivity destination = transition.getDestination();
			if ("exclusiveGateway".equalsIgnoreCase((String) destination.getProperty("type"))) {
				for (PvmTransition branch : destination.getOutgoingTransitions()) {
					if (allBranches || StringUtils.equals((String) branch.getProperty("name"), resultCode)) {
						destinations.add(branch.getDestination());
					}
				}
			} else {
				destinations.add(destination);
			}
		}
		return destinations;
	}


}
