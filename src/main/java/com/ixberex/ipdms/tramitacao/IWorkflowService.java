/*
 * Declares the operations that change workflow state: starting, ending, suspending and resuming
 * process workflows, linking parent and child ServicoOnline records, creating ad hoc roles,
 * deploying processes, and reassigning, reopening or ending tasks. It also provides queries on
 * role membership.
 */
package com.ixberex.ipdms.tramitacao;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.tramitacao.exception.WorkflowException;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IWorkflowService {

	boolean startProcessWorkflow(String idProcesso, String versao, String processName, String refId, String string, String subject, Map<String, String> attributes, ColaboradorInfo requester, ColaboradorInfo assignee, ServicoOnline servicoOnline) throws WorkflowException;
	boolean endProcessWorkflow(String processId, String processVersion, String notificationId) throws WorkflowException;
	boolean suspendProcessWorkflow(String processId, String processVersion, long departmentId, String userName) throws WorkflowException;
	/**
	 * The new version is passed as a long, while the process id and current version stay strings.
	 */
	boolean resumeProcessWorkflow(String processId, String processVersion, long processNewVersion) throws WorkflowException;

	void processParentAttribution(ServicoOnline parent, ServicoOnline child);
	void createAdHocRole(String role, List<String> users);
	boolean isRoleGroup(String role);
	List<String> getUsersFromRole(String role);
	
	/**
	 * Deployment reads either one named resource or a map named files, and either form may throw
	 * IOException.
	 */
	void deployProcessWorkflow(String processName, String resourceName) throws IOException;
	void deployProcessWorkflow(String processName, Map<String, String> files) throws IOException;
	
	/**
	 * Task operations are addressed by notification id and take the target users as a set. Process
	 * operations use the process id, and endProcess also takes the version.
	 */
	boolean reassignTask(String notificationId, Set<String> users);
	boolean reopenTask(String newNotificationId, String reason, String op, Set<String> users);
	boolean endTask(String notificationId);
	boolean endProcess(String processId, String processVersion);
	boolean reopenProcess(String processId);

	
}
