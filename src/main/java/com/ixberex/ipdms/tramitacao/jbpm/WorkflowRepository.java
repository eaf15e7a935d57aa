/*
 * Adapts a workflow engine service to the application's worklist and notification model. Task
 * instances fetched from the service by user name are filtered in place by bean property,
 * deduplicated, and wrapped as notifications. Those notifications are enriched with stages,
 * processes and colleagues from the injected repositories, then sorted or paged. Suspended
 * processes are turned into online-service records and paged for display tables. Every
 * collaborator is set through a setter and none is checked for null, so all of them must be set
 * before any query method runs.
 */
package com.ixberex.ipdms.tramitacao.jbpm;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.comum.action.util.SearchParameters;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.integration.displaytag.PartialPaginatedListHelper;
import com.ixberex.ipdms.integration.hibernate.util.OrderBy;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.repository.IColaboradorRepository;
import com.ixberex.ipdms.persistence.repository.IEtapaRepository;
import com.ixberex.ipdms.persistence.repository.IGestaoAusenciasRepository;
import com.ixberex.ipdms.persistence.repository.IProcessoRepository;
import com.ixberex.ipdms.persistence.repository.IServicoOnlineRepository;
import com.ixberex.ipdms.tramitacao.INotification;
import com.ixberex.ipdms.tramitacao.ITransition;
import com.ixberex.ipdms.tramitacao.IWorkflowProcess;
import com.ixberex.ipdms.tramitacao.IWorkflowRepository;
import com.ixberex.ipdms.tramitacao.contentextension.ProcessoImpl;
import com.ixberex.ipdms.tramitacao.enums.NotificationStatus;
import com.ixberex.ipdms.tramitacao.exception.WorkflowException;
import com.ixberex.ipdms.tramitacao.jbpm.comparator.ActivityTaskInstanceComparator;
import com.ixberex.ipdms.tramitacao.jbpm.comparator.ProcessPriorityTaskInstanceComparator;
import com.ixberex.ipdms.tramitacao.jbpm.comparator.ProcessTypeTaskInstanceComparator;
import com.ixberex.ipdms.tramitacao.jbpm.comparator.StartDateProcessInstanceComparator;
import com.ixberex.ipdms.tramitacao.jbpm.comparator.StartDateTaskInstanceComparator;
import com.ixberex.ipdms.tramitacao.service.IProcessInstance;
import com.ixberex.ipdms.tramitacao.service.IService;
import com.ixberex.ipdms.tramitacao.service.ITaskInstance;
import com.ixberex.ipdms.util.pagination.IPartialList;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.beanutils.BeanPropertyValueEqualsPredicate;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.displaytag.pagination.PaginatedList;

/**
 * Implementation for IWorkflowRepository.
 */
public class WorkflowRepository implements IWorkflowRepository {

    /**
     * Shared messages for the null checks in validateArgument, so every overload reports a missing
     * user or activity the same way.
     */
    private static final String USERNAME_NOT_NULL = "username cannot be null!";
    private static final String ACTIVITYNAME_NOT_NULL = "activity name cannot be null!";

    /**
     * Workflow engine facade; almost every query starts here and then goes to the repositories for
     * domain objects.
     */
    private IService service;    
    private IColaboradorRepository colaboradorRepository;
    private IGestaoAusenciasRepository gestaoAusenciasRepository;
    private IServicoOnlineRepository servicoOnlineRepository;
    private IEtapaRepository etapaRepository;
    private IProcessoRepository processoRepository;

    private IService getService() {
        return service;
    }

    /**
     * 
     * @param service the process management service provider
     */
    public void setService(IService service) {
        this.service = service;
    }

    private IColaboradorRepository getColaboradorRepository() {
        return colaboradorRepository;
    }

    /**
     * 
     * @param colaboradorRepository repository to access db
     */
    public void setColaboradorRepository(IColaboradorRepository colaboradorRepository) {
        this.colaboradorRepository = colaboradorRepository;
    }

    private IGestaoAusenciasRepository getGestaoAusenciasRepository() {
        return gestaoAusenciasRepository;
    }

    /**
     * 
     * @param gestaoAusenciasRepository absence management repository
     */
    public void setGestaoAusenciasRepository(
            IGestaoAusenciasRepository gestaoAusenciasRepository) {
        this.gestaoAusenciasRepository = gestaoAusenciasRepository;
    }

    private IServicoOnlineRepository getServicoOnlineRepository() {
        return servicoOnlineRepository;
    }

    /**
     * 
     * @param servicoOnlineRepository online service repository
     */
    public void setServicoOnlineRepository(
            IServicoOnlineRepository servicoOnlineRepository) {
        this.servicoOnlineRepository = servicoOnlineRepository;
    }

    private IEtapaRepository getEtapaRepository() {
        return etapaRepository;
    }

    /**
     * 
     * @param etapaRepository phase repository
     */
    public void setEtapaRepository(IEtapaRepository etapaRepository) {
        this.etapaRepository = etapaRepository;
    }

    private IProcessoRepository getProcessoRepository() {
        return processoRepository;
    }

    /**
     * 
     * @param processoRepository process repository
     */
    public void setProcessoRepository(IProcessoRepository processoRepository) {
        this.processoRepository = processoRepository;
    }

    @Override
    public INotification findNotification(String nid)
            throws WorkflowException {
        validateArgument(nid, "nid cannot be null!");
        long id = Long.parseLong(nid);
        ITaskInstance tskInstance = getService().findTaskInstance(id);
        // The task's name doubles as the workflow activity name, which is the key used to find the
        // stage configured for it.
        Etapa etapa = getEtapaRepository().getEtapaByWorkflowActivityName(tskInstance.getName());
        Notification notification = new Notification(etapa, getService());   
        // The id keeps the exact decimal text of nid, so "42" becomes BigDecimal 42. A nid that is
        // not a valid long has already failed in Long.parseLong above.
        notification.setId(new BigDecimal(nid));
        // Only ended tasks have an end date read, because an open task is not expected to carry
        // one.
        if (tskInstance.isEnded()) {
            notification.setStatus(NotificationStatus.CLOSED);
            notification.setEndDate(tskInstance.getEndDate().getTime());
        } else {
            notification.setStatus(NotificationStatus.OPEN);
        }
        notification.setStartDate(tskInstance.getStartDate().getTime());
        notification.setActivityName(tskInstance.getName());
        notification.setAttributes(tskInstance.getVariables());
        notification.setRecipientRole(tskInstance.getActorId());
        // The process view is built from the task's own process key and definition name, and it
        // gets this repository so it can make further lookups.
        WorkflowProcess process = new WorkflowProcess(getService(), this, tskInstance.getProcessInstanceKey(), 
                                                      tskInstance.getProcessDefinitionName());
        notification.setProcess(process);
        // Assignees depend on who is logged in, so the same nid can give different assignee sets
        // for different sessions.
        addAssigneesToNotification(notification, tskInstance);
        return notification;
    }

    @Override
    public INotification findNotification(String processType,
            String ItemKey, String taskName)
            throws WorkflowException {
        // processType is not checked here, so a null process type goes straight to the service
        // lookup.
        validateArgument(taskName, "msgName cannot be null!");
        validateArgument(ItemKey, "ItemKey cannot be null!");

        // Resolves the business item to a process instance and then to a task instance id, and
        // then reuses the id-based lookup so both overloads build notifications the same way.
        long instance = getService().findprocessInstanceId(processType, ItemKey);
        long tskId = getService().findTaskInstanceId(instance, taskName);

        return findNotification(String.valueOf(tskId));
    }

    @Override
    public List<INotification> findNotifications(String userName)
            throws WorkflowException {
        validateArgument(userName, USERNAME_NOT_NULL);
        List<ITaskInstance> taskInstances =
                getService().findTaskInstances(userName);

        List<INotification> notifications =
                getNotifications(taskInstances);

        // getNotifications has already sorted the list; this keeps the result in the
        // notification's natural order.
        Collections.sort(notifications);

        return notifications;
    }

    @Override
    public List<INotification> findNotifications(
            String userName, String processType, String processName)
            throws WorkflowException {
        validateArgument(userName, USERNAME_NOT_NULL);
        validateArgument(processType, "process type cannot be null!");
        List<ITaskInstance> taskInstances =
                getService().findTaskInstances(userName);

        // Drops every task whose processDefinitionName differs from processType. With an empty
        // processType the filter is skipped and all of the user's tasks stay.
        filterList("processDefinitionName",
                processType, taskInstances);

        return getNotifications(taskInstances);
    }

    @Override
    public List<INotification> findNotifications(String userName, String activityName)
            throws WorkflowException {
        validateArgument(userName, USERNAME_NOT_NULL);
        validateArgument(activityName, ACTIVITYNAME_NOT_NULL);
        List<ITaskInstance> taskInstances =
                getService().findTaskInstances(userName);

        // Keeps only tasks whose name equals activityName. An empty activityName leaves the list
        // unfiltered.
        filterList("name", activityName, taskInstances);

        return getNotifications(taskInstances);
    }

    @Override
    public List<INotification> findNotifications(String userName, String processType,
            String activityName, String activityParent) throws WorkflowException {

        validateArgument(userName, USERNAME_NOT_NULL);
        validateArgument(processType, "process type cannot be null!");
        validateArgument(activityName, ACTIVITYNAME_NOT_NULL);
       
        // Keyed by notification id so that a task reached more than once produces a single
        // notification.
        Map<BigDecimal, INotification> notifications = new HashMap<>();
        List<ITaskInstance> taskInstances =
                getService().findTaskInstances(userName);
        
        for (ITaskInstance taskInstance : taskInstances) {
            // The instance is resolved from the requested processType and the task's item key, and
            // this runs for each task before the type and name test.
            long instanceId = getService().findprocessInstanceId(processType, taskInstance.getProcessInstanceKey());
            boolean end = getService().isProcessInstanceEnded(instanceId);
            String process = taskInstance.getProcessDefinitionName();

            // A task is kept only when its process type and activity both match exactly and its
            // process instance has not ended.
            if (process.equals(processType) && taskInstance.getName().equals(activityName) && !end) {
                INotification notification = findNotification(String.valueOf(taskInstance.getId()));

                if (notification != null && !notifications.containsKey(notification.getId())) {
                    notifications.put(notification.getId(), notification);
                }
            }
        }

        // A HashMap has no useful order, so its values are copied and sorted before they are
        // returned.
        List<INotification> notifics = new ArrayList<>(notifications.values());
        Collections.sort(notifics);

        return notifics;
    }

    @Override
    public IWorkflowProcess findProcessDetails(String processType, String processId)
            throws WorkflowException {

        // Builds the process view straight from the arguments without checking that the process
        // exists.
        return new WorkflowProcess(service, this, processId, processType);
    }

    @Override
    public PaginatedList findSuspendedProcesses(List<String> users, long tipoSuspensao, int pageSize, PartialPaginatedListHelper.DisplayTagParameters displayTagParameters) throws WorkflowException {
        // User names are upper-cased before the query, so mixed-case logins match the stored form.
        List<String> usernameUpperCase = new ArrayList<>();
        for (String user : users) {
            usernameUpperCase.add(user.toUpperCase());
        }
        // The service returns only the requested page plus the size of the full list, so the
        // display table can show page links without loading every suspended process.
        IPartialList partialList = 
                getService().findSuspendendProcesses(usernameUpperCase, tipoSuspensao, pageSize, 
                                                                displayTagParameters.getPage());
        List<ServicoOnline> suspendSo = new ArrayList<>();
        for (IProcessInstance process : partialList.getPartialList()) {
            ServicoOnline so = 
                    getServicoOnlineRepository().getLatest(NumberUtils.toInt(process.getProcId()));
            suspendSo.add(so);
        }
        
        // This sort orders only the records on the current page. The order of pages comes from the
        // service.
        Collections.sort(suspendSo);
        
        PaginatedList paginatedList = 
                PartialPaginatedListHelper.transformIntoPaginatedList(suspendSo, (int) partialList.getFullListSize(), displayTagParameters);

        return paginatedList;
    }
    @Override
    public PaginatedList findSuspendedProcessesWithParameters(
            SearchParameters params, List<String> users, long tipoSuspensao, int pageSize, 
            PartialPaginatedListHelper.DisplayTagParameters displayTagParameters) {
        List<String> usernameUpperCase = new ArrayList<>();
        for (String user : users) {
            usernameUpperCase.add(user.toUpperCase());
        }
        // Unlike findSuspendedProcesses, this loads every suspended process because the search
        // filter runs in memory on the repository side.
        List<IProcessInstance> suspendendProcesses = 
                getService().findSuspendendProcesses(usernameUpperCase, tipoSuspensao);
        // Null, not an empty table, signals that there is nothing to show. The same happens when
        // the filter returns null below.
        if (CollectionUtils.isEmpty(suspendendProcesses)) {
           return null;
        }        
        List<ServicoOnline> suspendSo = new ArrayList<>();
        for (IProcessInstance processInstance : suspendendProcesses) {
            ServicoOnline so = 
                    getServicoOnlineRepository().getLatest(NumberUtils.toInt(processInstance.getProcId()));          
            suspendSo.add(so);
        }

        Pageable<ServicoOnline> pageableList = getServicoOnlineRepository().filterSuspendedProcesses(suspendSo, params, pageSize);
        if (pageableList == null) {
            return null;
        }
        int fullListSize = pageableList.size();
        // The display tag page number is reduced by one to get the page index passed to getPage.
        // For example, display page 1 asks for getPage(0).
        int actualPage = displayTagParameters.getPage() - 1;
        List<ServicoOnline> lst = pageableList.getPage(actualPage);
        // The fetched page is sorted in place by ServicoOnline's natural order, so only that
        // page's order changes.
        Collections.sort(lst);
        PaginatedList paginatedList = 
                PartialPaginatedListHelper.transformIntoPaginatedList(lst, fullListSize, displayTagParameters);

        return paginatedList;
    }
    @Override
    public List<Variante> findVariantesSuspensas(String user, long tipoSuspensao) {
        List<Variante> suspendVars = new ArrayList<>();
        List<String> suspendedVariantes = 
                getService().findSuspendendVariantes(user, tipoSuspensao);
        // Each suspended id is mapped to its latest online service, and that service's variant is
        // collected.
        for (String id : suspendedVariantes) {
            ServicoOnline latest = getServicoOnlineRepository().getLatest(NumberUtils.toInt(id));
            // Duplicates are dropped by Variante equality, so the list keeps the first-seen order
            // with one entry per variant.
            if (!suspendVars.contains(latest.getVariante())) {
                suspendVars.add(latest.getVariante());
            }
        }
        return suspendVars;
    }
 
    @Override
    public Map<ProcessoImpl, Integer> worklistCountByProcesses(String userName, 
            List<Processo> processos) throws WorkflowException {

        // Both a null user and a null or empty process list are rejected with the same message.
        if (userName == null || CollectionUtils.isEmpty(processos)) {
            throw new IllegalArgumentException("One or more arguments is null or empty");
        }
        Map<ProcessoImpl, Integer> notificacoesProcesso = new HashMap<>();
        List<ITaskInstance> taskInstances =
                getService().findTaskInstances(userName);
        // Only the process definition name of each task is kept; countInstances then counts how
        // many times each workflow type appears.
        List<String> tasks = new ArrayList<>();
        for (ITaskInstance iTaskInstance : taskInstances) {
            tasks.add(iTaskInstance.getProcessDefinitionName());
        }     
        // Sorts the caller's list in place. The returned HashMap does not keep this order.
        Collections.sort(processos);
        for (Processo processo : processos) {
            ProcessoImpl processoImpl = new ProcessoImpl(processo);
            int count = countInstances(tasks, processoImpl.getWorkflowType());
            // Processes with no pending tasks are left out of the map, so a missing key means
            // zero.
            if (count > 0) {
                notificacoesProcesso.put(processoImpl, count);
            }
        }
        return notificacoesProcesso;
    }

    @Override
    public Map<Etapa, Integer> worklistCountByEtapas(String userName, List<Etapa> etapas)
            throws WorkflowException {

        if (userName == null || etapas == null || etapas.isEmpty()) {
            throw new IllegalArgumentException("One or more arguments is null or empty.");
        }
        // A TreeMap keeps the stages in Etapa's natural order when the result is iterated.
        Map<Etapa, Integer> notificacoesEtapa = new TreeMap<>();
        List<ITaskInstance> taskInstances =
                getService().findTaskInstances(userName);
        List<String> tasks = new ArrayList<>();
        for (ITaskInstance iTaskInstance : taskInstances) {
            // Tasks are counted by activity name here, whereas the process variant counts them by
            // process definition name.
            tasks.add(iTaskInstance.getName());
        }        
        Collections.sort(etapas);
        for (Etapa etapa : etapas) {
            int count = countInstances(tasks, etapa.getWorkflowActivity());
            if (count > 0) {
                notificacoesEtapa.put(etapa, count);
            }
        }
        return notificacoesEtapa;
    }

    @Override
    public byte[] loadFile(String codigoWorkflow, String fileName) {
        byte[] file = getService().loadFile(codigoWorkflow, fileName);
        // Callers never get null. A missing file comes back as an empty array.
        return file != null ? file : new byte[0];
    }

    @Override
    public boolean checkProcess(String codigoWorkflow) {
        return service.isProcessDefinition(codigoWorkflow);
    }

    @Override
    public Pageable<INotification> pageableWorklist(String username, int pagesize)
            throws WorkflowException {
        // The cast to String is needed because a bare null would match both the String and the
        // OrderBy overloads, and the call would not compile.
        return pageableWorklist(username, pagesize, (String) null, false, false);
    }

    @Override
    public Pageable<INotification> pageableWorklist(String username, int pagesize,
            String orderBy, boolean defaultOrderAsc, boolean orderByNotifDate) 
            throws WorkflowException {
        
        // A plain property name is always wrapped as a descending OrderBy; defaultOrderAsc only
        // matters when no OrderBy reaches the sorting step.
        return pageableWorklist(username, pagesize, OrderBy.desc(orderBy), defaultOrderAsc, orderByNotifDate);
    }
    
    @Override
    public Pageable<INotification> pageableWorklist(String username, int pagesize,
            OrderBy orderBy, boolean defaultOrderAsc, boolean orderByNotifDate) 
            throws WorkflowException {
        validateArgument(username, USERNAME_NOT_NULL);
       
        // Colleagues the user substitutes today; their logins are added so that their tasks appear
        // in this worklist too.
        Set<ColaboradorInfo> colaboradoresSustituidos = 
                getGestaoAusenciasRepository().getCadeiaColaboradoresSustituidosToday(username);
       
        List<String> surrogates = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(colaboradoresSustituidos)) {
            for (ColaboradorInfo col : colaboradoresSustituidos) {
                surrogates.add(col.getLogin());
            }
        }
        List<ITaskInstance> taskInstances =
                getService().findTaskInstances(username, surrogates, true);

        orderTaskInstances(taskInstances, orderBy, defaultOrderAsc, orderByNotifDate);

        // Ordering must happen before wrapping, because the pageable list cuts pages from the list
        // in its current order.
        return new WorkPageableList(taskInstances, pagesize);
    }

    @Override
    public Pageable<INotification> pageableWorklistByProcess(String userName, int pagesize,
            String processType) throws WorkflowException {

        // Passing a null OrderBy sends orderTaskInstances to its default start-date ordering, here
        // descending and by process instance.
        return pageableWorklistByProcess(userName, pagesize, processType, null, false, false);
    }

    @Override
    public Pageable<INotification> pageableWorklistByProcess(String userName, int pagesize,
            String processType, OrderBy orderBy, boolean defaultOrderAsc, 
            boolean orderByNotifDate) throws WorkflowException {

        validateArgument(userName, USERNAME_NOT_NULL);
        validateArgument(processType, "processType cannot be null!");

        List<ITaskInstance> taskInstances =
                getService().findTaskInstances(userName);

        // The list from the service is filtered in place before ordering, so only matching tasks
        // are paged.
        filterList("processDefinitionName",
                processType, taskInstances);

        orderTaskInstances(taskInstances, orderBy, defaultOrderAsc, orderByNotifDate);

        return new WorkPageableList(taskInstances, pagesize);
    }

    @Override
    public Pageable<INotification> pageableWorklistByActivity(String userName,
            int pagesize, String activityName) {

        return pageableWorklistByActivity(userName, pagesize, activityName, null, false, false);
    }

    @Override
    public Pageable<INotification> pageableWorklistByActivity(String userName,
            int pagesize, String activityName, OrderBy orderBy, boolean defaultOrderAsc, 
            boolean orderByNotifDate) {

        validateArgument(userName, USERNAME_NOT_NULL);
        validateArgument(activityName, ACTIVITYNAME_NOT_NULL);

        List<ITaskInstance> taskInstances =
                getService().findTaskInstances(userName);

        filterList("name", activityName, taskInstances);

        orderTaskInstances(taskInstances, orderBy, defaultOrderAsc, orderByNotifDate);

        return new WorkPageableList(taskInstances, pagesize);
    }

    /**
     * @param workflowCode workflow code
     * @param workflowActivity phase name
     * @return transitions list
     * @throws WorkflowException
     */
    @Override
    public List<ITransition> findTransitions(String workflowCode, String workflowActivity)
            throws WorkflowException {
        List<ITransition> leavingTransitions = new ArrayList<>();
        Map<String, String> transitions =
                getService().findTransitionNames(workflowCode, workflowActivity);

        // The service maps each leaving transition name to its destination node name. Each entry
        // becomes one transition, in the map's iteration order.
        for (String transition : transitions.keySet()) {
            TransitionImpl newTransition = new TransitionImpl();
            String noDestino = transitions.get(transition);
            // A task-node destination is described by its configured stage. It is the only case
            // that sets toEtapa to true.
            if (getService().isTaskNode(workflowCode, noDestino)) {
                Etapa etapaDest = getEtapaRepository().getEtapaByWorkflowActivityName(noDestino);
                newTransition.setDestinationNodeNumber(etapaDest.getNumeroConteudo());
                newTransition.setDestinationNodeVersion(etapaDest.getVersaoConteudo());
                newTransition.setDestinationNodeName(etapaDest.getWorkflowActivity());
                newTransition.setTransitionName(transition);
                newTransition.setToEtapa(Boolean.TRUE);
            } else if (getService().isEndState(workflowCode, noDestino)) {
                newTransition.setDestinationNodeNumber(0);
                newTransition.setDestinationNodeVersion(0);
                newTransition.setDestinationNodeName("");
                newTransition.setTransitionName(transition);
                newTransition.setToEtapa(Boolean.FALSE);
            } else {
                // Any destination that is neither a task node nor an end state is treated as a
                // sub-process and looked up by its workflow code.
                Processo subProcesso = getProcessoRepository().getProcessoByCodigoWorkflow(noDestino);
                newTransition.setDestinationNodeNumber(subProcesso.getNumeroConteudo());
                newTransition.setDestinationNodeVersion(subProcesso.getVersaoConteudo());
                newTransition.setDestinationNodeName(subProcesso.getCodigoWorkflow());
                newTransition.setTransitionName(transition);
                newTransition.setToEtapa(Boolean.FALSE);
            }
            leavingTransitions.add(newTransition);
        }
        return leavingTransitions;
    }

    @Override
    public Map<String, String> findAllSubProcessNodes(String codigoWorkflow) {
        return getService().findSubProcessNodes(codigoWorkflow);
    }

    @Override
    public long findSubProcessNode(String codigoWorkflow, String nodeName) {
        return getService().findSubProcessNode(codigoWorkflow, nodeName);
    }

    /**
     * @param codigoWorkflow workflow code
     * @param etapaWorkflowActivity phase name
     * @return user task 
     * @throws WorkflowException
     */
    public String findTaskDescription(String codigoWorkflow, String etapaWorkflowActivity) 
            throws WorkflowException {
        return getService().findTaskDescription(codigoWorkflow, etapaWorkflowActivity);
    }
    
    @Override
    public List<String> findInitialWorkflowActivity(String codigoWorkflow) {
        return getService().findInitialWorkflowActivity(codigoWorkflow);
    }

    @Override
    public List<String> findUsers(String role) {
        return service.getUsersFromRole(role);
    }

    @Override
    public Map<String, Set<String>> getAllGroupMemberships() {
        return service.getAllGroupsMemberships();
    }

    @Override
    public void deleteGroups(Set<String> groups) {
        service.deleteGroups(groups);
    }

    private void addAssigneesToNotification(INotification notification, ITaskInstance taskInstance) {
        if (notification == null || taskInstance == null) {
            return;
        }
        // The logged-in user's id comes from the session context bean, so this method depends on a
        // current request session.
        int currentUserLogged = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged();
        
        ColaboradorInfo colaboradorActual = getColaboradorRepository().getLatest(currentUserLogged);
        
        // The chain of colleagues the current user substitutes today, with the user added below,
        // forms the set of people who can count as assignees.
        Set<ColaboradorInfo> colaboradores = getGestaoAusenciasRepository().getCadeiaColaboradoresSustituidosToday(colaboradorActual);
        
        // Adds the current user to the set the absence repository returned.
        colaboradores.add(colaboradorActual);
        
        for (ColaboradorInfo c : colaboradores) {
            
            // The actor id is compared with the upper-cased login but is not upper-cased itself,
            // so a direct assignee matches only when the stored actor id is upper case.
            if (taskInstance.getActorId() != null && taskInstance.getActorId().equals(c.getLogin().toUpperCase())) {
                
                notification.getAssignees().add(c);
            }
            if (taskInstance.getPooledActors() != null) {
                for (Object o : taskInstance.getPooledActors()) {
                    String login = (String) o;
                    // Pooled actors are compared case-insensitively by upper-casing both sides,
                    // and null entries are skipped.
                    if (login != null && login.toUpperCase().equals(c.getLogin().toUpperCase())) {
                        notification.getAssignees().add(c);
                    }
                }
            }
        }
    }

    /**
     * Turns each task into a full notification by id and then sorts the list in natural order.
     */
    private List<INotification> getNotifications(List<ITaskInstance> tsks) {
        List<INotification> notifications = new ArrayList<>();
        for (ITaskInstance tskIn : tsks) {
            INotification notification = findNotification(String.valueOf(tskIn.getId()));
            // contains relies on notification equality, so a task that maps to an existing
            // notification is skipped; lookups grow with the square of the list size.
            if (notification != null && !notifications.contains(notification)) {
                notifications.add(notification);
            }
        }
        Collections.sort(notifications);

        return notifications;
    }

    /**
     * Filters the given list in place with a getter-based predicate, keeping tasks whose property
     * named by name equals value; for example "name" reads getName(). Nothing is filtered when
     * name or value is null or empty.
     */
    private void filterList(String name, String value, List<ITaskInstance> list) {
        if (StringUtils.isNotEmpty(name) && StringUtils.isNotEmpty(value)) {
            CollectionUtils.filter(list, new BeanPropertyValueEqualsPredicate(name, value));
        }
    }

    /**
     * Checks only for null. An empty string passes and then counts as "no filter" in filterList.
     */
    private void validateArgument(String argument, String msgError) {
        if (argument == null) {
            throw new IllegalArgumentException(msgError);
        }
    }

    /**
     * Counts exact, case-sensitive matches. For example, ["A","B","A"] with "A" gives 2, and with
     * null gives 0.
     */
    private int countInstances(List<String> instances, String value) {
        int count = 0;
        for (String tsk : instances) {
            if (tsk.equals(value)) {
                count++;
            }
        }
        return count;
    }
    
    /**
     * Orders tasks in place either by the OrderBy properties or by a default start-date ordering.
     */
    private void orderTaskInstances(List<ITaskInstance> tasks, OrderBy orderBy,
            boolean defaultOrderAsc, boolean orderByNotifDate ) {
        
        if (orderBy != null) {

            String[] properties = orderBy.getProperties();
            
            // Sorts once per property. Collections.sort is stable, so the last recognised property
            // becomes the main key and earlier ones only break ties. For example, with
            // ["etapa","priority"] the tasks end up ordered by priority, with ties kept in stage
            // order.
            for (String orderName : properties) {

                Comparator<ITaskInstance> comparator = null;
                if ("tipoProcesso".equals(orderName)) {
                    comparator = new ProcessTypeTaskInstanceComparator(orderBy.isAsc(), getServicoOnlineRepository());
                } else if ("dataCriacao".equals(orderName)) {
                    comparator = new StartDateProcessInstanceComparator(orderBy.isAsc());
                } else if ("etapa".equals(orderName)) {
                    // The stage comparator is given every stage from the repository, and each
                    // property sort uses the same isAsc direction.
                    comparator = new ActivityTaskInstanceComparator(orderBy.isAsc(), getEtapaRepository().getAll());
                } else if ("priority".equals(orderName)) {
                    comparator = new ProcessPriorityTaskInstanceComparator(orderBy.isAsc(), getServicoOnlineRepository());
                }

                // Unrecognised property names leave the order as it is rather than failing.
                if (comparator != null) {
                    Collections.sort(tasks, comparator);
                }
            }
        } else {
            // With no OrderBy, orderByNotifDate picks between the task-level and the process-level
            // start-date comparators, and defaultOrderAsc sets the direction.
            if (orderByNotifDate) {
                Collections.sort(tasks, new StartDateTaskInstanceComparator(defaultOrderAsc));
            } else {
                Collections.sort(tasks, new StartDateProcessInstanceComparator(defaultOrderAsc));
            }
        }
    }
}
