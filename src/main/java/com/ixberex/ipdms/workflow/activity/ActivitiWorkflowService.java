package com.ixberex.ipdms.workflow.activity;

import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.services.enums.WorkflowProcessArchiveContents;
import com.ixberex.ipdms.tramitacao.service.INode;
import com.ixberex.ipdms.tramitacao.service.IProcessInstance;
import com.ixberex.ipdms.tramitacao.service.IService;
import com.ixberex.ipdms.tramitacao.service.ITaskInstance;
import com.ixberex.ipdms.util.pagination.IPartialList;
import com.ixberex.ipdms.workflow.activity.task.NodeImpl;
import com.ixberex.ipdms.workflow.activity.task.ProcessInstanceImpl;
import com.ixberex.ipdms.workflow.activity.task.TaskInstanceImpl;
import com.ixberex.ipdms.workflow.activity.utils.ProcessDefinitionConverter;
import com.ixberex.ipdms.workflow.activity.utils.ProcessInstanceVariables;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.activiti.bpmn.model.BpmnModel;
import org.activiti.engine.ActivitiException;
import org.activiti.engine.HistoryService;
import org.activiti.engine.IdentityService;
import org.activiti.engine.ManagementService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.ProcessEngines;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.delegate.event.ActivitiEntityEvent;
import org.activiti.engine.delegate.event.ActivitiEvent;
import org.activiti.engine.delegate.event.ActivitiEventListener;
import org.activiti.engine.delegate.event.ActivitiEventType;
import org.activiti.engine.history.HistoricActivityInstance;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.history.HistoricVariableInstance;
import org.activiti.engine.identity.Group;
import org.activiti.engine.identity.User;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.bpmn.behavior.CallActivityBehavior;
import org.activiti.engine.impl.context.Context;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.interceptor.CommandContextCloseListener;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntityManager;
import org.activiti.engine.impl.pvm.PvmActivity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.ReadOnlyProcessDefinition;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.impl.task.TaskDefinition;
import org.activiti.engine.repository.Deployment;
import org.activiti.engine.repository.DeploymentBuilder;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.repository.ProcessDefinitionQuery;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Task;
import org.activiti.engine.task.TaskInfo;
import org.activiti.engine.task.TaskQuery;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ActivitiWorkflowService implements IService {

	private static final Log log = LogFactory
			.getLog(ActivitiWorkflowService.class);

	/** The variables under which a suspended instance keeps who suspended it and how. */
	private static final String SUSPENDED_BY = "suspendedBy";
	private static final String SUSPENSION_TYPE = "suspensionType";

	/** The attribute that marks the engine's step of an answer. */
	private static final String ANSWER = "answer";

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
		// The tasks that the engine creates in the step of an answer, in any instance (the child
		// that a call activity starts, the caller that goes on when its child ends, the parent that
		// a state waited in), are given out as the answer's next tasks, before a handler of the
		// step reads them.
		runtimeService.addEventListener(new ActivitiEventListener() {
			@Override
			public void onEvent(ActivitiEvent event) {
				if (Context.getCommandContext().getAttribute(ANSWER) != null) {
					giveOut((TaskEntity) ((ActivitiEntityEvent) event).getEntity());
				}
			}

			@Override
			public boolean isFailOnException() {
				return true;
			}
		}, ActivitiEventType.TASK_CREATED);
	}

	@Override
	public List<String> getUsersFromRole(String roleName) {
		List<String> users = new ArrayList<String>();
		// When no group has this id, the name is treated as a user id. The result lists user ids
		// (the logins that createRole and createUser store). Both are looked up upper-cased, as the
		// program writes roles and actors.
		List<Group> groups = identityService.createGroupQuery().groupId(roleName.toUpperCase()).list();
		if (CollectionUtils.isNotEmpty(groups)) {
			for (Group group : groups) {
				List<User> grUsers =identityService.createUserQuery().memberOfGroup(group.getId()).list();
				for(User user:grUsers){
					users.add(user.getId());
				}
				
			}
			
		}else {
			List<User> usrs = identityService.createUserQuery().userId(roleName.toUpperCase()).list();
			for(User u:usrs){
				users.add(u.getId());
			}
		}
		
		return users;
	}

	@Override
	public void createRole(String roleName, List<String> users) {
		// Group ids and user ids are upper-cased here. isRoleGroup looks the name up exactly as
		// given.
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
		// No role (a task without one) is no group.
		if (roleName == null) {
			return false;
		}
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
		// The archive's process-states call the definitions that the map gives for their names.
		deployProcessArchive(null, parResource, subProcesses);
	}

	@Override
	public boolean isProcessDefinition(String processName) {
		// Any deployed version of the key counts.
		return repositoryService.createProcessDefinitionQuery()
				.processDefinitionKey(processName).count() > 0;
	}

	@Override
	public void createSubProcessInstance(long parentTaskInstanceId,
			String transitionName) {
		throw new UnsupportedOperationException("Under Construction");
	}

	@Override
	public List<String> findInitialWorkflowActivity(String workflowCode) {
		return extractFirstActivities(workflowCode);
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
		return new NodeImpl(getDeployedProcessDefinition(workflowCode).findActivity(nodeName)).getId();

	}

	@Override
	public Map<String, String> findSubProcessNodes(String workflowCode) {
		// The call activities of the definition, each with the key of the definition it calls; a
		// code with no definition deployed yet has none.
		Map<String, String> nodes = new HashMap<String, String>();
		if (getProcessDefinition(workflowCode) == null) {
			return nodes;
		}
		for (ActivityImpl activity : getDeployedProcessDefinition(workflowCode).getActivities()) {
			if (activity.getActivityBehavior() instanceof CallActivityBehavior) {
				nodes.put(activity.getId(), ((CallActivityBehavior) activity.getActivityBehavior()).getProcessDefinitonKey());
			}
		}
		return nodes;
	}

	@Override
	public byte[] loadFile(String workflowCode, String fileName) {
		InputStream file = loadInputStreamFile(workflowCode, fileName);
		try {
			return file != null ? IOUtils.toByteArray(file) : null;
		} catch (IOException e) {
			throw new ActivitiException("Couldn't read " + fileName + " of " + workflowCode, e);
		}

	}

	@Override
	public List<ITaskInstance> findTaskInstances(String userName) {
		// Candidate and assignee results are merged without removing duplicates. A task where the
		// user is both a candidate and the assignee therefore appears twice. Actor ids are the
		// login upper-cased, as the program writes them, or as given, as a BPMN definition may name
		// its actor.
		List<Task> tasks = new ArrayList<Task>();
		for (String actor : new LinkedHashSet<String>(Arrays.asList(userName.toUpperCase(), userName))) {
			tasks.addAll(getTaskService().createTaskQuery().taskCandidateUser(actor).list());
			tasks.addAll(getTaskService().createTaskQuery().taskAssignee(actor).list());
		}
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
		// The numbers of the processes that the user suspended so.
		List<String> procIds = new ArrayList<String>();
		for (IProcessInstance instance : findSuspendendProcesses(Collections.singletonList(user.toUpperCase()), tipoSuspensao)) {
			procIds.add(instance.getProcId());
		}
		return procIds;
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
		// The newest instance, running or ended, with this business key: a reopened process runs
		// under the key of the one that ended. The engine id must be numeric, or
		// NumberFormatException is thrown.
		HistoricProcessInstance processInstance = getHistoryService()
				.createHistoricProcessInstanceQuery()
				.processInstanceBusinessKey(processKey).orderByProcessInstanceStartTime().desc()
				.list().get(0);

		String id = processInstance.getId();
		return Long.parseLong(id);

	}

	@Override
	public long findTaskInstanceId(long id, String taskName) {
		// The running task of that activity in the instance or, once its stage was answered, the
		// last one that ended, which only the engine's history holds.
		List<? extends TaskInfo> tasks = getTaskService().createTaskQuery().processInstanceId(id + "")
				.taskDefinitionKey(taskName).list();
		if (tasks.isEmpty()) {
			tasks = getHistoryService().createHistoricTaskInstanceQuery().processInstanceId(id + "")
					.taskDefinitionKey(taskName).orderByHistoricTaskInstanceEndTime().desc().list();
		}
		return Long.parseLong(tasks.get(0).getId());
	}

	@Override
	public Map<String, String> findTransitionNames(String workflowCode,
			String workflowActivity) {
		// Each flow that leaves the activity, by name (its id when it has none), with the node it
		// leads to; past an exclusive gateway, the gateway's flows.
		Map<String, String> transitions = new LinkedHashMap<String, String>();
		for (PvmTransition transition : getDeployedProcessDefinition(workflowCode).findActivity(workflowActivity)
				.getOutgoingTransitions()) {
			List<PvmTransition> branches = Collections.singletonList(transition);
			if ("exclusiveGateway".equals(transition.getDestination().getProperty("type"))) {
				branches = transition.getDestination().getOutgoingTransitions();
			}
			for (PvmTransition branch : branches) {
				String name = (String) branch.getProperty("name");
				transitions.put(name != null ? name : branch.getId(), branch.getDestination().getId());
			}
		}
		return transitions;
	}

	@Override
	public boolean isTaskNode(String workflowCode, String nodeName) {
		return "userTask".equals(getDeployedProcessDefinition(workflowCode).findActivity(nodeName).getProperty("type"));
	}

	@Override
	public boolean isEndState(String workflowCode, String nodeName) {
		return "endEvent".equals(getDeployedProcessDefinition(workflowCode).findActivity(nodeName).getProperty("type"));
	}

	@Override
	public boolean isProcessInstanceEnded(long id) {
		return getRuntimeService().createProcessInstanceQuery().processInstanceId(id + "").count() == 0;
	}

	@Override
	public IPartialList findSuspendendProcesses(List<String> users,
			long tipoSuspensao, int pageSize, int page) {
		// The page (the first is 1) of the processes those users suspended so, and their count.
		final List<IProcessInstance> all = findSuspendendProcesses(users, tipoSuspensao);
		int first = Math.min(Math.max(page - 1, 0) * pageSize, all.size());
		final List<IProcessInstance> partial = all.subList(first, Math.min(first + pageSize, all.size()));
		return new IPartialList() {
			@Override
			public List<IProcessInstance> getPartialList() {
				return partial;
			}

			@Override
			public long getFullListSize() {
				return all.size();
			}
		};

	}

	@Override
	public List<IProcessInstance> findSuspendendProcesses(List<String> users,
			long tipoSuspensao) {
		// The suspended instances that suspendProcessWorkflow marked with one of the users (in
		// upper case) and the kind of suspension.
		List<IProcessInstance> instances = new ArrayList<IProcessInstance>();
		for (String user : users) {
			for (ProcessInstance instance : getRuntimeService().createProcessInstanceQuery().suspended()
					.variableValueEquals(SUSPENDED_BY, user).variableValueEquals(SUSPENSION_TYPE, tipoSuspensao)
					.orderByProcessInstanceId().asc().list()) {
				instances.add(findProcessInstance(instance.getId()));
			}
		}
		return instances;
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
		deployProcessArchive(workflowCode, resource, new HashMap<String, String>());
	}

	@Override
	public void reassignTask(long taskId, String adHocRole) {
		getTaskService().setAssignee(taskId + "", adHocRole);
	}

	@Override
	public void endTask(long taskId) {
		// The task ends and the process stays where it stood, with no open task, until a task is
		// reopened on it.
		final String id = taskId + "";
		managementService.executeCommand(new Command<Void>() {
			@Override
			public Void execute(CommandContext commandContext) {
				TaskEntityManager tasks = commandContext.getTaskEntityManager();
				tasks.deleteTask(tasks.findTaskById(id), "ended", false);
				return null;
			}
		});
	}

	@Override
	public void reopenProcess(String processType, String processKey) {
		// An ended process runs again under its key, with its variables, standing on the activity
		// of its last task (the start when it had none) with no open task, until a task is reopened
		// on it. A process that still runs is left as it is.
		final HistoricProcessInstance ended = getHistoryService().createHistoricProcessInstanceQuery()
				.processInstanceId(findprocessInstanceId(processType, processKey) + "").singleResult();
		if (ended.getEndTime() == null) {
			return;
		}
		final Map<String, Object> variables = new HashMap<String, Object>();
		for (HistoricVariableInstance variable : getHistoryService().createHistoricVariableInstanceQuery()
				.processInstanceId(ended.getId()).list()) {
			if (variable.getTaskId() == null) {
				variables.put(variable.getVariableName(), variable.getValue());
			}
		}
		List<HistoricTaskInstance> tasks = getHistoryService().createHistoricTaskInstanceQuery()
				.processInstanceId(ended.getId()).orderByTaskCreateTime().desc().list();
		final String activity = tasks.isEmpty() ? null : tasks.get(0).getTaskDefinitionKey();
		managementService.executeCommand(new Command<Void>() {
			@Override
			public Void execute(CommandContext commandContext) {
				ProcessDefinitionEntity definition = Context.getProcessEngineConfiguration().getDeploymentManager()
						.findDeployedProcessDefinitionById(ended.getProcessDefinitionId());
				definition.createProcessInstance(ended.getBusinessKey(),
						activity != null ? definition.findActivity(activity) : null).setVariables(variables);
				return null;
			}
		});
	}

	@Override
	public ITaskInstance reopenTask(String processType, String processKey,
			String taskName, String adHocRole) {
		// Only a running process with no open task takes a reopened task: the activity's task, given
		// to the role. Otherwise null.
		final String processInstanceId = findprocessInstanceId(processType, processKey) + "";
		final String activity = taskName;
		if (isProcessInstanceEnded(Long.parseLong(processInstanceId))
				|| getTaskService().createTaskQuery().processInstanceId(processInstanceId).count() > 0) {
			return null;
		}
		managementService.executeCommand(new Command<Void>() {
			@Override
			public Void execute(CommandContext commandContext) {
				ExecutionEntity instance = commandContext.getExecutionEntityManager().findExecutionById(processInstanceId);
				instance.executeActivity(instance.getProcessDefinition().findActivity(activity));
				return null;
			}
		});
		Task task = getTaskService().createTaskQuery().processInstanceId(processInstanceId).singleResult();
		getTaskService().setAssignee(task.getId(), adHocRole);
		return findTaskInstance(Long.parseLong(task.getId()));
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
		getRuntimeService().setVariable(processInstanceId, SUSPENDED_BY, whoSuspended.toUpperCase());
		getRuntimeService().setVariable(processInstanceId, SUSPENSION_TYPE, tipoMovimento);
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
		// and the attributes and the roles given to the first activities (under their names) the
		// initial variables. workflowCode has no effect here.
		ProcessInstance processInstance = getRuntimeService()
				.startProcessInstanceByMessage(message, processKey,
						startVariables(attributtes, adHocRoles));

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
		// The logged-in user (upper-cased, as the program writes actor ids) is taken from the Spring
		// session context bean, so this needs an active session context.
		String loggedUser = SpringAppContext
				.getUniqueBeanByType(IIpdmsSessionContext.class)
				.getCurrentUserLoggedLogin().toUpperCase();

		List<Task> taskInstances = getTaskService()
				.createTaskQuery()
				.processInstanceId(processInstance.getId())
				.active()
				.list();
		for (Task taskInstance : taskInstances) {
			if (isGivenOut(taskInstance)) {
				continue;
			}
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
						startVariables(attributtes, adHocRoles));
		//Adicionar os campos do formulario como variáveis de processo
		addFormFieldValuesToInstanceVariables(processInstance.getId(), formFieldValues);
		//anexar à tarefa o utilizador iniciador
		return getiTaskInstances(processInstance);
	}

	/**
	 * The attributes, and the role given to each first activity under the activity's name, where
	 * an assignment handler (JBPMAssignHandler) reads it when the activity's task is made.
	 */
	private static Map<String, Object> startVariables(Map<String, String> attributtes, Map<String, String> adHocRoles) {
		Map<String, Object> variables = new HashMap<String, Object>(adHocRoles);
		variables.putAll(attributtes);
		return variables;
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
		// A file of the latest definition's deployment (a stream that can be reset), null when the
		// code names no definition. A deployment without the archive's image or graph gives
		// instead the image the engine drew of its diagram (if any) or the BPMN definition, whose
		// diagram is the graph.
		ProcessDefinition definition = getProcessDefinition(workflowCode);
		if (definition == null) {
			return null;
		}
		String resource = fileName;
		if (!repositoryService.getDeploymentResourceNames(definition.getDeploymentId()).contains(fileName)) {
			if (WorkflowProcessArchiveContents.FILE_PROCESSIMAGE.getName().equals(fileName)) {
				resource = definition.getDiagramResourceName();
			} else if (WorkflowProcessArchiveContents.FILE_GPD.getName().equals(fileName)) {
				resource = definition.getResourceName();
			} else {
				resource = null;
			}
		}
		return resource != null ? repositoryService.getResourceAsStream(definition.getDeploymentId(), resource) : null;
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
		// The instances that the process's call activities started, running or ended, each under
		// "activity:instance id".
		Map<String, IProcessInstance> nodes = new HashMap<String, IProcessInstance>();
		for (HistoricActivityInstance call : getHistoryService().createHistoricActivityInstanceQuery()
				.processInstanceId(processId + "").activityType("callActivity").list()) {
			if (call.getCalledProcessInstanceId() != null) {
				nodes.put(call.getActivityId() + ":" + call.getCalledProcessInstanceId(),
						findProcessInstance(call.getCalledProcessInstanceId()));
			}
		}
		return nodes;
	}

	@Override
	public List<INode> findAllNodes(long processId) {
		HistoricProcessInstance instance = getHistoryService().createHistoricProcessInstanceQuery()
				.processInstanceId(processId + "").singleResult();
		List<INode> nodes = new ArrayList<INode>();
		for (PvmActivity activity : ((RepositoryServiceImpl) repositoryService)
				.getDeployedProcessDefinition(instance.getProcessDefinitionId()).getActivities()) {
			nodes.add(new NodeImpl(activity));
		}
		return nodes;

	}

	@Override
	public void setContext(long processId, String name, Object value) {
		getRuntimeService().setVariable(processId + "", name, value);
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
		// A task that has ended (knowledge passed on after its stage was answered) is only in the
		// engine's history, and keeps its actor.
		if (getTaskService().createTaskQuery().taskId(taskId + "").count() > 0) {
			getTaskService().setAssignee(taskId + "", role);
		}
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
	public ITaskInstance respond(long taskId, final String result) {
		Task task = getTaskService().createTaskQuery().taskId(taskId + "")
				.singleResult();

		ProcessInstance processInstance = getRuntimeService()
				.createProcessInstanceQuery()
				.processInstanceId(task.getProcessInstanceId()).singleResult();
		final String id = String.valueOf(taskId);
		managementService.executeCommand(new Command<Void>() {
			@Override
			public Void execute(CommandContext commandContext) {
				// The tasks that the step creates are given out (giveOut).
				commandContext.addAttribute(ANSWER, Boolean.TRUE);
				// A non-empty result is passed as the "result" variable, which exclusive gateway
				// conditions can test. A null or empty result completes the task with no variables.
				if(StringUtils.isNotEmpty(result)) {
					//existe restrincao de decisao
					Map<String, Object> taskVariables = new HashMap<>();
					taskVariables.put("result", result);
					getTaskService().complete(id,taskVariables);
				}else {
					getTaskService().complete(id);
				}
				return null;
			}
		});

		// The returned wrapper holds the task object that was fetched before completion, not its
		// completed state.
		return getTaskInstanceImpl(processInstance, task);
	}

	@Override
	public boolean isLastNode(long taskId) {
		// The engine ends the instance once the answer reaches an end event; the instance that a
		// call activity ran hands on to its caller, which goes on unless it ended too.
		HistoricTaskInstance task = getHistoryService().createHistoricTaskInstanceQuery()
				.taskId(taskId + "").singleResult();
		HistoricProcessInstance instance = getHistoryService().createHistoricProcessInstanceQuery()
				.processInstanceId(task.getProcessInstanceId()).singleResult();
		return isProcessInstanceEnded(Long.parseLong(instance.getId()))
				&& (instance.getSuperProcessInstanceId() == null
						|| isProcessInstanceEnded(Long.parseLong(instance.getSuperProcessInstanceId())));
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
		// The tasks that the engine created in the step of the answer: since the task ended, in its
		// instance, the instances that it calls, and the instance that calls it.
		Set<String> instances = new LinkedHashSet<String>();
		instances.add(task.getProcessInstanceId());
		for (ProcessInstance called : getRuntimeService().createProcessInstanceQuery()
				.superProcessInstanceId(task.getProcessInstanceId()).list()) {
			instances.add(called.getId());
		}
		instances.add(getHistoryService().createHistoricProcessInstanceQuery()
				.processInstanceId(task.getProcessInstanceId()).singleResult().getSuperProcessInstanceId());
		List<ITaskInstance> tasks = new ArrayList<>();
		for (String instance : instances) {
			ProcessInstance processInstance = instance == null ? null : getRuntimeService()
					.createProcessInstanceQuery()
					.processInstanceId(instance).singleResult();
			// A null instance has ended (or none calls the task's), so it has no next tasks.
			if(processInstance != null) {
				for(Task taskInstance:getTaskService().createTaskQuery().processInstanceId(instance).active().list()) {
					if (!taskInstance.getCreateTime().before(task.getEndTime())) {
						tasks.add(getTaskInstanceImpl(processInstance, taskInstance));
					}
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
		// A task's own variable, which the task's variables (the notification's attributes) hold.
		getTaskService().setVariableLocal(taskId + "", name, value);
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
		// The instance leaves the state (receive task) it waits in. When a handler that the engine
		// runs for this very instance asks it (entering that state), it leaves once the engine has
		// ended the step it is in, before the step is stored.
		final String id = processInstanceId + "";
		if (Context.isExecutionContextActive()
				&& id.equals(Context.getExecutionContext().getProcessInstance().getId())) {
			Context.getCommandContext().addCloseListener(new CommandContextCloseListener() {
				@Override
				public void closing(CommandContext commandContext) {
					getRuntimeService().signal(id);
				}

				@Override
				public void closed(CommandContext commandContext) {
				}
			});
		} else {
			getRuntimeService().signal(id);
		}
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
		return getRuntimeService().getVariable(processInstanceId + "", name);
	}

	@Override
	public boolean isProcessInNode(long processId) {
		// Whether the running instance (as the engine holds it now) waits in a state (receive task).
		final String id = processId + "";
		return managementService.executeCommand(new Command<Boolean>() {
			@Override
			public Boolean execute(CommandContext commandContext) {
				ExecutionEntity instance = commandContext.getExecutionEntityManager().findExecutionById(id);
				for (ExecutionEntity execution : executions(instance)) {
					if (execution.getActivity() != null
							&& "receiveTask".equals(execution.getActivity().getProperty("type"))) {
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public List<ITaskInstance> getUnfinishedTasks(long parentProcessId) {
		// The open tasks of the running instance as the engine holds it now, those that the running
		// command has just made included.
		final String id = parentProcessId + "";
		return managementService.executeCommand(new Command<List<ITaskInstance>>() {
			@Override
			public List<ITaskInstance> execute(CommandContext commandContext) {
				ExecutionEntity instance = commandContext.getExecutionEntityManager().findExecutionById(id);
				List<ITaskInstance> tasks = new ArrayList<ITaskInstance>();
				for (ExecutionEntity execution : executions(instance)) {
					for (TaskEntity task : execution.getTasks()) {
						if (!task.isDeleted()) {
							tasks.add(new TaskInstanceImpl(task, commandContext.getHistoricTaskInstanceEntityManager()
									.findHistoricTaskInstanceById(task.getId()), instance, commandContext
									.getHistoricProcessInstanceEntityManager().findHistoricProcessInstance(id),
									(ProcessDefinitionEntity) instance.getProcessDefinition()));
						}
					}
				}
				return tasks;
			}
		});
	}

	@Override
	public String getTaskVariable(long id, String taskName) {
		// The task's variable of that name or, when it has none, its process's.
		Object value = getTaskService().getVariable(id + "", taskName);
		return value != null ? value.toString() : null;
	}

	@Override
	public void setTaskInstancePooledActors(long taskInstanceId,
			String[] users) {
		for (String user : users) {
			getTaskService().addCandidateUser(taskInstanceId + "", user);
		}

	}

	@Override
	public void setTaskInstanceActor(long taskInstanceId, String user) {
		getTaskService().setAssignee(taskInstanceId + "", user);
	}

	@Override
	public void setProcessInstanceKey(long processInstanceId, String processKey) {
		getRuntimeService().updateBusinessKey(processInstanceId + "", processKey);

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
		String instanceId = getHistoryService().createHistoricTaskInstanceQuery().taskId(taskId + "").singleResult()
				.getProcessInstanceId();
		for (PvmTransition transition : getActivityTransitions(taskId)) {
			addDestinations(transition.getDestination(), resultCode, allBranches, instanceId, destinations);
		}
		return destinations;
	}

	/**
	 * The node that a flow leads to, in the instance of that id (null: one that the step starts):
	 * past an exclusive gateway its branches (a gateway after it decides by itself: all of its
	 * branches); a call activity, and the first nodes of the process it calls; an end event of an
	 * instance that a call activity runs, and the nodes its caller goes on to.
	 */
	private void addDestinations(PvmActivity destination, String resultCode, boolean allBranches, String instanceId,
			List<PvmActivity> destinations) {
		if ("exclusiveGateway".equalsIgnoreCase((String) destination.getProperty("type"))) {
			for (PvmTransition branch : destination.getOutgoingTransitions()) {
				if (allBranches || StringUtils.equals((String) branch.getProperty("name"), resultCode)) {
					addDestinations(branch.getDestination(), null, true, instanceId, destinations);
				}
			}
			return;
		}
		destinations.add(destination);
		List<PvmTransition> next = Collections.emptyList();
		String nextInstanceId = null;
		if (((ActivityImpl) destination).getActivityBehavior() instanceof CallActivityBehavior) {
			next = getDeployedProcessDefinition(((CallActivityBehavior) ((ActivityImpl) destination)
					.getActivityBehavior()).getProcessDefinitonKey()).getInitial().getOutgoingTransitions();
		} else if ("endEvent".equals(destination.getProperty("type")) && instanceId != null) {
			ExecutionEntity caller = getCaller(instanceId);
			if (caller != null) {
				next = caller.getActivity().getOutgoingTransitions();
				nextInstanceId = caller.getProcessInstanceId();
			}
		}
		for (PvmTransition transition : next) {
			addDestinations(transition.getDestination(), null, true, nextInstanceId, destinations);
		}
	}

	/** The execution of the call activity that runs the instance, null when none does. */
	private ExecutionEntity getCaller(final String instanceId) {
		return managementService.executeCommand(new Command<ExecutionEntity>() {
			@Override
			public ExecutionEntity execute(CommandContext commandContext) {
				ExecutionEntity instance = commandContext.getExecutionEntityManager().findExecutionById(instanceId);
				ExecutionEntity caller = instance != null ? instance.getSuperExecution() : null;
				if (caller != null) {
					// Its activity is resolved here, where the engine's definitions are at hand.
					caller.getActivity();
				}
				return caller;
			}
		});
	}

	/** The latest deployed version of the definition, as the engine runs it. */
	private ProcessDefinitionEntity getDeployedProcessDefinition(String workflowCode) {
		return (ProcessDefinitionEntity) ((RepositoryServiceImpl) repositoryService)
				.getDeployedProcessDefinition(getProcessDefinition(workflowCode).getId());
	}

	/**
	 * Deploys a process archive (ProcessoCRUDService's: the process definition that the program
	 * writes, its image and graph) as one deployment named after the workflow code (or the
	 * archive): its files as they are, and its process definition read as a BPMN process.
	 */
	private void deployProcessArchive(String workflowCode, String archive, Map<String, String> subProcesses)
			throws IOException {
		DeploymentBuilder deployment = repositoryService.createDeployment()
				.name(workflowCode != null ? workflowCode : new File(archive).getName()).disableSchemaValidation();
		ZipInputStream zip = new ZipInputStream(new FileInputStream(archive));
		try {
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				byte[] file = IOUtils.toByteArray(zip);
				deployment.addInputStream(entry.getName(), new ByteArrayInputStream(file));
				if (WorkflowProcessArchiveContents.FILE_PROCESSDEFINITION.getName().equals(entry.getName())) {
					BpmnModel model = ProcessDefinitionConverter.toBpmn(new ByteArrayInputStream(file), subProcesses);
					deployment.addBpmnModel(model.getMainProcess().getId() + ".bpmn20.xml", model);
				}
			}
		} finally {
			zip.close();
		}
		deployment.deploy();
	}

	/**
	 * The process instance of that id as the engine holds it now (inside a handler, with what the
	 * running command changed), or from history once it has ended.
	 */
	private IProcessInstance findProcessInstance(final String id) {
		return managementService.executeCommand(new Command<IProcessInstance>() {
			@Override
			public IProcessInstance execute(CommandContext commandContext) {
				ExecutionEntity instance = commandContext.getExecutionEntityManager().findExecutionById(id);
				if (instance != null) {
					return new ProcessInstanceImpl(instance);
				}
				HistoricVariableInstance procId = getHistoryService().createHistoricVariableInstanceQuery()
						.processInstanceId(id).variableName(ProcessInstanceImpl.PROC_ID).singleResult();
				return new ProcessInstanceImpl(getHistoryService().createHistoricProcessInstanceQuery()
						.processInstanceId(id).singleResult(), procId != null ? procId.getValue() : null);
			}
		});
	}

	/** The execution and all the executions under it. */
	private static List<ExecutionEntity> executions(ExecutionEntity execution) {
		List<ExecutionEntity> executions = new ArrayList<ExecutionEntity>();
		executions.add(execution);
		for (ExecutionEntity child : execution.getExecutions()) {
			executions.addAll(executions(child));
		}
		return executions;
	}

	/**
	 * Whether an assignment handler already gave the task out (an actor, or actors it is pooled
	 * to); such a task keeps them.
	 */
	private boolean isGivenOut(Task task) {
		return !getTaskService().getIdentityLinksForTask(task.getId()).isEmpty();
	}

	/**
	 * A task that the step of an answer made, unless an assignment handler gave it out: who
	 * answered may take it, and it goes to the role that a distribution gave its activity
	 * (createVariable), or else to who answered.
	 */
	private static void giveOut(TaskEntity task) {
		if (task.getAssignee() != null || !task.getIdentityLinks().isEmpty()) {
			return;
		}
		String loggedUser = SpringAppContext
				.getUniqueBeanByType(IIpdmsSessionContext.class)
				.getCurrentUserLoggedLogin().toUpperCase();
		//Adicionar utilizador que validou como candidato a fazer
		// a próxima tarefa
		//se tiver permissoes no role definido
		task.addCandidateUser(loggedUser);
		Object role = task.getExecution().getVariable(task.getTaskDefinitionKey());
		task.setAssignee(role != null ? role.toString() : loggedUser);
	}


}
