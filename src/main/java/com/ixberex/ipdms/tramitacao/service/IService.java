package com.ixberex.ipdms.tramitacao.service;

import com.ixberex.ipdms.util.pagination.IPartialList;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Workflow service to be used as facade for workflow engine operations.
 * 
 */
public interface IService {

	/**
	 * Gets all users from an group role.
	 * @param roleName
	 * @return
	 */
	List<String> getUsersFromRole(String roleName);

	/**
	 * Create a role.
	 * @param roleName
	 * @param users
	 */
	void createRole(String roleName, List<String> users);

	/**
	 * Check if the roleName is a role.
	 * @param roleName
	 * @return
	 */
	Boolean isRoleGroup(String roleName);
	
	/**
	 * Check if the userName is an user.
	 * @param userName
	 * @return
	 */
	Boolean isUser(String userName);

	/**
	 * Create an user.
	 * @param userName
	 */
	void createUser(String userName);

	/**
	 * Delete a set of roles
	 * @param roleNames
	 */
	void deleteGroups(Set<String> roleNames);
	
	/**
	 * Get all Groups Memberships
	 * @return
	 */
	Map<String, Set<String>> getAllGroupsMemberships();

	/**
	 * Returns a string built from the deployed resource; IOException signals a read failure.
	 */
	String deployProcessDefinitionFromParResource(String resourceName) throws IOException;
	
	/**
	 * The subProcesses map pairs sub-process names with the definitions deployed alongside the
	 * main process.
	 */
	void deployProcessDefinitionWithSubProcess(String processName, Map<String, String> subProcesses) throws IOException;

	boolean isProcessDefinition(String processId);

	/**
	 * Starts a named sub-process under the process instance with the given numeric id.
	 */
	void createSubProcessInstance(long processInstanceId, String processName);

	/**
	 * Obtém a lista da atividade inicial de um processo
	 * 
	 * @param processName
	 * @return
	 */
	List<String> findInitialWorkflowActivity(String processName);

	/**
	 * Obtem a descrição da tarefa
	 * 
	 * @param processName
	 * @param taskNode
	 * @return
	 */
	String findTaskDescription(String processName, String taskNode);

	/**
	 * Encontra uma sub-processo
	 * 
	 * @param processName
	 * @param nodeName
	 * @return
	 */
	long findSubProcessNode(String processName, String nodeName);

	/**
	 * Retorna nomes e chaves dos subprocessos que são chamados mais de uma vez
	 * 
	 * @param processName
	 * @return Map contendo os nomes dos processos(valor) e as chaves(nome)
	 */
	Map<String, String> findSubProcessNodes(String processName);

	/**
	 * Returns the raw bytes of a file stored with the named workflow.
	 */
	byte[] loadFile(String workflowName, String filename);

	/**
	 * Encontra as tarefas associadas a um ator
	 * 
	 * @param actorId
	 * @return
	 */
	List<ITaskInstance> findTaskInstances(String actorId);

	/**
	 * When verifyActor is true the actor must match, and roles also count as pooled actors.
	 */
	List<ITaskInstance> findTaskInstances(String actorId, List<String> roles, boolean verifyActor);

	/**
	 * Lists suspended processes that belong to the given sub-process id.
	 */
	List<String> findSuspendendProcesses(long subProcessId);
	
	List<String> findSuspendendVariantes(String procId, long currentPid);
	
	ITaskInstance findTaskInstance(long taskId);

	/**
	 * Translates a process name and business number into the engine's numeric instance id.
	 */
	long findprocessInstanceId(String processName, String procId);

	long findTaskInstanceId(long taskId, String nodeName);

	/**
	 * Returns transition names leaving the given node in the named sub-process.
	 */
	Map<String, String> findTransitionNames(String ese_nomeDoSubprocesso, String nodeName);

	/**
	 * Verifica se um determinado nó é um nó de tarefa
	 * 
	 * @param processName
	 * @param nodeName
	 * @return
	 */
	boolean isTaskNode(String processName, String nodeName);

	/**
	 * Verifica se um estado é um estado final
	 * 
	 * @param processName
	 * @param stateName
	 * @return
	 */
	boolean isEndState(String processName, String stateName);

	boolean isProcessInstanceEnded(long processInstance);

	/**
	 * Paged form: firstResult is the offset and maxResults the page size, and the result also
	 * carries the full count.
	 */
	IPartialList findSuspendendProcesses(List<String> processNames,
			long currentPid, int firstResult, int maxResults);

	List<IProcessInstance> findSuspendendProcesses(List<String> processNames, long currentPid);

	/**
	 * Links a child process to its parent by names and keys, and the transition is taken when the
	 * child returns.
	 */
	void associateSonAndParent(String son, String sonKey, String parent, String parentKey, String transition);

	void deployProcessWorkflow(String processName, String zipPath) throws IOException;

	void reassignTask(long taskId, String actorId);

	void endTask(long taskId);

	void reopenProcess(String procId, String assunto);

	ITaskInstance reopenTask(String procId, String docKey, String dest, String user);

	/**
	 * Resuming, suspending and ending all record a justification and return the resulting task.
	 */
	ITaskInstance resumeProcessWorkflow(String procId, String userId, String justification);

	ITaskInstance suspendProcessWorkflow(String procName, String procKey, String userId, long procTaskId, String justification);

	ITaskInstance endProcessWorkflow(String procName, String procKey, String justification);

	/**
	 * Starts a process under a key, with document variables, start variables and document links
	 * held in separate maps.
	 */
	List<ITaskInstance> startProcessWorkflow(String procName, String key, Map<String, Object> documentsVariables,
			Map<String, String> initVariables, Map<String, String> documentsAssociation);

	/**
	 * Inicia um novo fluxo criando tarefas associadas ao ator.
	 * 
	 * @param workflowName
	 * @param actorId
	 */
	List<ITaskInstance> startProcessWorkflowWithMessage(String workflowName, String actorId,
			Map<String, Object> documentVariables, Map<String, String> variables,
			Map<String, String> associationVariables, String respMessage);

	List<String> extractFirstActivities(String workflowName);

	InputStream loadInputStreamFile(String workflowName, String fileName);

	List<ITaskInstance> findTaskInstances(long processId);

	Map<String, IProcessInstance> findSubProcessNodes(long processId);

	List<INode> findAllNodes(long processId);

	void setContext(long processId, String name, Object value);

	void createVariable(long processId, String name, Object value);

	Map<String, Object> getContextVariables(long processId);

	/**
	 * Lists the activities the given user can move to next from the current state of the process.
	 */
	List<String> getNextActivities(long processId, String userId);

	ITaskInstance assignRoleToTask(long taskId, String role);

	List<INode> findTransitionNodes(long processId);

	ITaskInstance respond(long taskId, String userId);

	/**
	 * True when the process stands on its final node, which tells callers whether to end it.
	 */
	boolean isLastNode(long processId);

	void endProcessInstance(long processId);

	List<ITaskInstance> findNextTaskInstances(long processId);

	/**
	 * True if the task lies in one of the given transition nodes.
	 */
	boolean taskInstanceExistInTransitionNode(long taskId, List<INode> nodesName);

	void signTaskInstance(long taskId, String userId);

	List<String> findTransitions(long processId);

	String findTaskDecisionQuestion(long taskId);

	void setTaskInstanceContext(long taskId, String name, Object value);
	
	/**
	 * Throws FileNotFoundException when the named definition file cannot be found.
	 */
	void deployProcessDefinition(String name) throws FileNotFoundException;
	
	void deployProcessDefinitionFromXmlString(String xml);

	InputStream getResource(String name, String resource);

	/**
	 * Moves the process instance along its default path.
	 */
	public void signalProcessInstance(long procId);

	/**
	 * Removes only the latest version of the named definition, and deleteProcessDefinition removes
	 * one version by its id.
	 */
	void deleteLatestProcessDefinition(String procName);

	void deleteProcessDefinition(long procDefId);

	boolean hasProcessInstanceEnded(long procId);

	List<String> getGroups();

	Object getContextVariable(long procId, String docId);

	boolean isProcessInNode(long procId);

	List<ITaskInstance> getUnfinishedTasks(long procId);					

	String getTaskVariable(long taskId, String name);		

	/**
	 * Sets the group of actors who can claim the task, and setTaskInstanceActor assigns it to one
	 * actor.
	 */
	void setTaskInstancePooledActors(long taskId, String[] actors);

	void setTaskInstanceActor(long taskId, String actorId);

	void setProcessInstanceKey(long procId, String key);

	/**
	 * Cria um Modelo (workflow) associando a uma chave.
	 * @param processKey
	 * @param file
	 * @throws FileNotFoundException 
	 */
	String deployProcessDefinitionFile(String processKey, File file) throws FileNotFoundException;

	/**
	 * Cria um Modelo a partir de uma array de bytes associando a uma chave.
	 * @param processKey
	 * @param bytes
	 */
	void deployProcessDefinitionModelBytes(String processKey, byte[] bytes);

}
