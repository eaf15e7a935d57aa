/*
 * Declares lookups over workflow data: notifications by id or by user and process filters,
 * worklist counts, process details, suspended processes for paged displaytag tables, and
 * deployment details such as initial activities, sub-process nodes, transitions and files. It also
 * covers pageable worklists and role and group membership, plus deleteGroups, which removes
 * groups. Some methods declare WorkflowException and others declare none, so callers handle
 * failure method by method.
 */
package com.ixberex.ipdms.tramitacao;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.comum.action.util.SearchParameters;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.integration.displaytag.PartialPaginatedListHelper;
import com.ixberex.ipdms.integration.hibernate.util.OrderBy;
import com.ixberex.ipdms.tramitacao.contentextension.ProcessoImpl;
import com.ixberex.ipdms.tramitacao.exception.WorkflowException;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.displaytag.pagination.PaginatedList;

public interface IWorkflowRepository {

	/**
	 * A notification is found either by process id, version and notification id together, or by
	 * notification id alone.
	 */
	INotification findNotification(String processId, String processVersion, String notificationId) throws WorkflowException;
	INotification findNotification(String notificationId) throws WorkflowException;
	
	/**
	 * Each overload narrows the search with more of user name, process type, process id and
	 * process version.
	 */
	List<INotification> findNotifications(String userName) throws WorkflowException;
	List<INotification> findNotifications(String userName, String processType, String processId) throws WorkflowException;
	List<INotification> findNotifications(String processType, String processId) throws WorkflowException;
	List<INotification> findNotifications(String userName, String processType, String processId, String processVersion) throws WorkflowException;
	
	/**
	 * Returns one count per process for the given user, keyed by ProcessoImpl, and one per stage,
	 * keyed by Etapa.
	 */
	Map<ProcessoImpl, Integer> worklistCountByProcesses(String userName, List<Processo> processos) throws WorkflowException;
	Map<Etapa, Integer> worklistCountByEtapas(String userName, List<Etapa> etapas) throws WorkflowException;
	
	IWorkflowProcess findProcessDetails(String processId, String processVersion) throws WorkflowException;
	
	/**
	 * page selects the page to fetch and DisplayTagParameters carries the table settings. The
	 * WithParameters variant also filters by SearchParameters.
	 */
	PaginatedList findSuspendedProcesses(List<String> usersTarget, long idDepartment, int page, PartialPaginatedListHelper.DisplayTagParameters tagParameters) throws WorkflowException;
	PaginatedList findSuspendedProcessesWithParameters(SearchParameters searchParameters, List<String> usersTarget, long idDepartment, int page, PartialPaginatedListHelper.DisplayTagParameters tagParameters);
	List<Variante> findVariantesSuspensas(String userName, long idDepartment);
	
	List<String> findInitialWorkflowActivity(String processName);
	Map<String, String> findAllSubProcessNodes(String processName);
	long findSubProcessNode(String deployedProcessName, String subProcessNodeName);
	
	/**
	 * Returns ITransition entries for the named node within the given deployment.
	 */
	List<ITransition> findTransitions(String deploymentId, String nodeName) throws WorkflowException;
	byte[] loadFile(String processName, String fileName);
	boolean checkProcess(String processName);
	
	/**
	 * The overloads add OrderBy ordering or a process name, plus the useCriteria and useDueDate
	 * flags. The ByProcess and ByActivity variants filter by process or activity name, and
	 * pageSize sets the page length.
	 */
	Pageable<INotification> pageableWorklist(String userName, int pageSize) throws WorkflowException;
	Pageable<INotification> pageableWorklist(String userName, int pageSize, OrderBy orderBy, boolean useCriteria, boolean useDueDate) throws WorkflowException;
	Pageable<INotification> pageableWorklist(String userName, int pageSize, String processName, boolean useCriteria, boolean useDueDate) throws WorkflowException;
	Pageable<INotification> pageableWorklistByProcess(String userName, int pageSize, String processName) throws WorkflowException;
	Pageable<INotification> pageableWorklistByProcess(String userName, int pageSize, String processName, OrderBy orderBy, boolean useCriteria, boolean useDueDate) throws WorkflowException;
	Pageable<INotification> pageableWorklistByActivity(String userName, int pageSize, String activityName);
	Pageable<INotification> pageableWorklistByActivity(String userName, int pageSize, String activityName, OrderBy orderBy, boolean useCriteria, boolean useDueDate);
	
	List<String> findUsers(String roleName);
	
	Map<String, Set<String>> getAllGroupMemberships();
	
	void deleteGroups(Set<String> groupsToDelete);
	
}
