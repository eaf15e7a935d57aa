/*
 * Wraps one workflow task instance, identified by id, as a notification. Status, dates, recipient
 * role, subject and body are plain fields set by callers, while attributes, next activities and
 * transitions are fetched on demand from the IService. populateAttributes asks the service for the
 * task's transitions and keeps a RESULT lookup attribute only when there is more than one. respond
 * closes the task through the service and logs the response, then either ends the process at the
 * last node or logs a forwarding entry for each following task, and may finally record mail
 * assignments. delegar and darConhecimento reassign the task to a role and log the move; equality,
 * hashing and ordering rest on id alone.
 */
package com.ixberex.ipdms.tramitacao.jbpm;

import com.ixberex.ipdms.domain.EtapaHelper;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.enums.TipoMovimentoType;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.AssignCommand;
import com.ixberex.ipdms.tramitacao.INotification;
import com.ixberex.ipdms.tramitacao.IWorkflowProcess;
import com.ixberex.ipdms.tramitacao.LookupValue;
import com.ixberex.ipdms.tramitacao.NotificationAttribute;
import com.ixberex.ipdms.tramitacao.NullNotificationAttribute;
import com.ixberex.ipdms.tramitacao.WorkflowPostCommand;
import com.ixberex.ipdms.tramitacao.enums.NotificationStatus;
import com.ixberex.ipdms.tramitacao.enums.TipoDistribuicao;
import com.ixberex.ipdms.tramitacao.exception.NotificationClosedException;
import com.ixberex.ipdms.tramitacao.exception.WorkflowException;
import com.ixberex.ipdms.tramitacao.service.INode;
import com.ixberex.ipdms.tramitacao.service.IService;
import com.ixberex.ipdms.tramitacao.service.ITaskInstance;
import com.ixberex.ipdms.tramitacao.util.AssignUtil;
import com.ixberex.ipdms.tramitacao.util.SoLogUtil;
import com.ixberex.ipdms.tramitacao.util.TaskAttributes;
import com.ixberex.ipdms.utils.DateUtils;
import com.ixberex.kcms.data.estrutura.Colaborador;

import java.math.BigDecimal;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Notification implements INotification {
    private static final Log     LOG            = LogFactory
                                                        .getLog(Notification.class);

    private static final String TASK_DARCONHECIMENTO = "conhecimento";
    
    /**
     * Stage configuration whose limite and lembrete drive isOutOfDate and isInAlert.
     */
    private Etapa                etapaConfig;
    private NotificationStatus   status;
    /**
     * Set only when setProcess receives a WorkflowProcess; respond reads this field directly, so
     * it must be set before respond is called.
     */
    private WorkflowProcess      process;
    /**
     * Null until first use; getAttributes fills it once, while getAttribute rebuilds it on every
     * call, which replaces any entries added through setAttribute.
     */
    private Map<String, NotificationAttribute>        attributes;
    private Set<ColaboradorInfo> assignees;
    /**
     * Task instance id, passed as a long to every service call and the only basis of equals,
     * hashCode and compareTo.
     */
    private BigDecimal           id;
    /**
     * isRecipient compares this directly with the upper-cased login, so a direct match needs the
     * role stored in upper case.
     */
    private String               recipientRole;
    private String               activityName;
    private String               subject;
    private String               body;
    private Date                 endDate;
    private Date                 startDate;
    private IService             service;

    /**
     * Only stage and service are set here; id must be set before any service-backed method, since
     * they all call getId().longValue().
     */
    public Notification(Etapa etapa, IService service) {
        this.etapaConfig = etapa;
        this.service = service;
    }

    private NotificationStatus getStatus() {
        return status;
    }

    private Date getStartDate() {
        return startDate;
    }

    public void setAttributes(Map<String, NotificationAttribute> map) {
        attributes = map;
    }

    public void setEtapaConfig(Etapa etapa) {
        this.etapaConfig = etapa;
    }

    private IService getService() {
        return service;
    }

    @Override
    public void addAttribute(String name, String value) {
        // getAttribute rebuilds the map, so only RESULT can already be present; any other name is
        // always sent to the task instance context rather than to the local map.
        if (getAttribute(name).isNull()) {
            getService().setTaskInstanceContext(getId().longValue(), name, value);
        }
    }

    @Override
    public String getActivityName() {
        return activityName;
    }

    @Override
    public NotificationAttribute getAttribute(String name) {
        // Repopulates on every call, so RESULT reflects the task's current transitions; a missing
        // name yields a NullNotificationAttribute instead of null, which addAttribute tests with
        // isNull.
        try {
            populateAttributes();
        }
        catch (WorkflowException e) {
            LOG.error("Error getting attribute " + name, e);
            throw new RuntimeException(e.getMessage());
        }

        NotificationAttribute attribute = attributes.get(name);
        return (attribute != null) ? attribute : new NullNotificationAttribute(name);
    }

    @Override
    public BigDecimal getId() {
        return id;
    }

    @Override
    public List<String> getNextActivities(String resultCode) {
        List<String> values = getService().getNextActivities(getId().longValue(), resultCode);
        
        // The list the service returned is changed in place: "conhecimento" is appended when the
        // stage for the current activity name allows dar conhecimento.
        Etapa etapa = RepositoryFactory.getEtapaRepository().getEtapaByWorkflowActivityName(getActivityName());
        if (etapa != null && etapa.getDarConhecimento()) {
            values.add(Notification.TASK_DARCONHECIMENTO);
        }

        return values;
    }

    @Override
    public IWorkflowProcess getProcess() {
        return process;
    }

    @Override
    public String getRecipientRole() {
        return recipientRole;
    }

    @Override
    public String getSubject() {
        return subject;
    }

    @Override
    public boolean isOpened() {
        // isOpened and isClosed are not complements; a null or other status makes both false.
        return NotificationStatus.OPEN.equals(getStatus());
    }

    @Override
    public boolean isClosed() {
        return NotificationStatus.CLOSED.equals(status);
    }

    @Override
    public int getElapsedTimeInDays() {
        // An open task with no end date is measured up to now, a closed one up to its end date;
        // start date must be set.
        Date end = getEndDate();
        if (end == null) {
            end = new Date();
        }
        return DateUtils.getInstance().diffDate(getStartDate(), end);
    }

    @Override
    public boolean isRecipient(IpdmsSessionContext.IpdmsSessionInfo user) {
        Colaborador colaborador = user.getColaborador();
        String login = colaborador.getLogin();
        // Three routes to true: the upper-cased login equals the role, the login is among the
        // role's users ignoring case, or the user is standing in today for someone who qualifies.
        return (getRecipientRole().equals(login.toUpperCase()))
                || (isInRole(colaborador, getRecipientRole()) || isReplacingRecipient(login));
    }

    @Override
    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    @Override
    public void setAttribute(String name, NotificationAttribute attribute) {
        getAttributes().put(name, attribute);
    }

    @Override
    public void setEndDate(Date date) {
        this.endDate = date;
    }

    @Override
    public Date getEndDate() {
        return endDate;
    }

    @Override
    public void setId(BigDecimal id) {
        this.id = id;
    }

    @Override
    public void setProcess(IWorkflowProcess process) {
        // Any other implementation is dropped without error, keeping the previous process.
        if (process instanceof WorkflowProcess) {
            this.process = (WorkflowProcess) process;
        }
    }

    @Override
    public void setRecipientRole(String recipientRole) {
        this.recipientRole = recipientRole;
    }

    @Override
    public void setStartDate(Date date) {
        this.startDate = date;
    }

    @Override
    public void setStatus(NotificationStatus status) {
        this.status = status;
    }

    @Override
    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public Etapa getEtapaConfig() {
        return etapaConfig;
    }

    @Override
    public Set<ColaboradorInfo> getAssignees() {
        // Created lazily so callers can add to the returned set directly.
        if (assignees == null) {
            assignees = new HashSet<ColaboradorInfo>();
        }
        return assignees;
    }

    @Override
    public void setComments(String comment) {
        throw new UnsupportedOperationException("Method not implemented yet");
    }

    @Override
    public void delegar(String newRole, long tipoMovimento) {
        validateArgument(newRole, "newRole cannot be null!");

        // Reassigns the task to newRole and logs a delegation entry with the caller's move type,
        // built from the task instance the service returns.
        final ITaskInstance taskInstance = getService().assignRoleToTask(getId().longValue(),
                newRole);
        final TaskAttributes taskAttributes = populateTaskAttributes(taskInstance);
        SoLogUtil.getInstance().addEntryDelegate(taskAttributes, tipoMovimento, newRole);
    }

    @Override
    public int darConhecimento(String newRole, Calendar dataConhec) {
        validateArgument(newRole, "newRole cannot be null!");

        // Same reassignment as delegar, but the log entry always uses TIPO_DARCONHECIMENTO and the
        // given date, and the int from that log call is returned.
        final ITaskInstance taskInstance = getService().assignRoleToTask(getId().longValue(),
                newRole);
        final long tipoMov = TipoMovimentoType.TIPO_DARCONHECIMENTO.getValue();

        final TaskAttributes taskAttributes = populateTaskAttributes(taskInstance);
        return SoLogUtil.getInstance().addEntryDarConhecimento(taskAttributes, tipoMov, newRole, dataConhec);
    }

    @Override
    public void respond(X509Certificate userCertificate, Map<String, String> responseAttributes, List<WorkflowPostCommand> postCommands, String username, boolean userToHash) {
        // An answer is accepted only while the status is OPEN; otherwise
        // NotificationClosedException is thrown before anything changes.
        if (!isOpened()) {
            throw new NotificationClosedException();
        }

        // distribuivel stays true only when a post-command list is supplied; a null list later
        // lets the responding user be signed onto the next tasks.
        boolean distribuivel = true;
        boolean efinal = false;
        String result = null;

        if (postCommands != null) {
            for (int j = 0; j < postCommands.size(); j++) {
                WorkflowPostCommand command = postCommands.get(j);
                // Every post command runs against the process before the task is answered.
                command.run(getProcess());
            }
        } else {
            distribuivel = false;
        }

        // RESULT chooses the transition; when absent, null is passed to the service.
        if (responseAttributes.get("RESULT") != null) {
            result = responseAttributes.get("RESULT");
        }

        // Destination nodes are taken before the task is answered and later used to keep only the
        // next tasks that lie on these nodes.
        List<INode> availableDestinationNodes = getService().findTransitionNodes(getId().longValue());
        ITaskInstance taskInstance = getService().respond(getId().longValue(), result);
        setEndDate(taskInstance.getEndDate().getTime());

        SoLogUtil.getInstance().respond(this, userCertificate, userToHash, username, result);

        // At the last node the history entry is updated and the process instance, found by type
        // and id, is ended; otherwise each new task is examined.
        efinal = getService().isLastNode(getId().longValue());
        if (efinal) {
            SoLogUtil.getInstance().updateHistoricoEntry(String.valueOf(getProcess().getId()));
            long processId = getService().findprocessInstanceId(getProcess().getType(), getProcess().getId());
            getService().endProcessInstance(processId);
        }
        else {
			List<ITaskInstance> tsks = getService().findNextTaskInstances(getId().longValue());
			if (!tsks.isEmpty()) {
				for (ITaskInstance tk : tsks) {
					Etapa etapa = RepositoryFactory.getEtapaRepository().getEtapaByWorkflowActivityName(tk.getName());
					boolean taskExistInTransition = getService().taskInstanceExistInTransitionNode(tk.getId(), availableDestinationNodes);
					if (etapa != null) {
						if (taskExistInTransition) {
                            boolean distribuicaoByAssignHandler = TipoDistribuicao.ASSIGNHANDLER.equals(EtapaHelper.getTipoDistribuicao(etapa));
                            
							// A next task is signed to the upper-cased responding user only when
							// no post commands were given and its stage is not distributed by an
							// assign handler; username must then be non-null.
							if (!distribuivel && !distribuicaoByAssignHandler) {
								getService().signTaskInstance(tk.getId(), username.toUpperCase());
							}
	
							// Each next task that has a stage and lies on a captured node gets a
							// TIPO_TRAMITAR entry, whether signed or not.
							long tipoMovimento = TipoMovimentoType.TIPO_TRAMITAR.getValue();
							final TaskAttributes taskAttributes = populateTaskAttributes(tk);
							SoLogUtil.getInstance().addEntry(taskAttributes, tipoMovimento);					
						}
					}
				}
			}		
        }
       
        Processo processo = RepositoryFactory.getProcessoRepository().getProcessoByCodigoWorkflow(process.getType());
        if (processo.isMailNotification()) {
            // The process id has the form numero:versao, e.g. "123:2" looks up content 123 version
            // 2.
            String[] processKeySplit = process.getId().split(":");
            String numeroConteudo = processKeySplit[0];
            String versaoConteudo = processKeySplit[1];
            ServicoOnline servicoOnline = RepositoryFactory.getServicoOnlineRepository().get(Integer.valueOf(numeroConteudo),  Integer.valueOf(versaoConteudo));
            
            // Only the first post command is read, cast to AssignCommand; its activity picks the
            // stage and its performer role yields the users, each getting one mail assignment
            // record.
            if (postCommands != null && !postCommands.isEmpty() && postCommands.get(0) != null) {
                String etapaName = ((AssignCommand)postCommands.get(0)).getActivityName();
                Etapa etapa = RepositoryFactory.getEtapaRepository().getByActivityName(etapaName);
                String role = ((AssignCommand)postCommands.get(0)).getPerformer();
                List<String> users =  getService().getUsersFromRole(role);
                
                for(String user : users) {
                    AssignUtil.getInstance().saveMailAssign(servicoOnline, etapa, user);
                }
                
            }
        }
        
    }

    @Override
    public void respond(String username, String result) {
        // Lighter answer path: no open check, no post commands, no last-node handling and no node
        // filter; every next task gets a TIPO_TRAMITAR entry and the log receives no certificate.
        ITaskInstance taskInstance = getService().respond(getId().longValue(), result);
        setEndDate(taskInstance.getEndDate().getTime());

        SoLogUtil.getInstance().respond(this, null, false, username, result);

        List<ITaskInstance> nextActivities = getService().findNextTaskInstances(getId().longValue());
        if (!nextActivities.isEmpty()) {
            for (ITaskInstance tk : nextActivities) {
                long tipoMovimento = TipoMovimentoType.TIPO_TRAMITAR.getValue();
                final TaskAttributes taskAttributes = populateTaskAttributes(tk);
                SoLogUtil.getInstance().addEntry(taskAttributes, tipoMovimento);
            }
        }
    }


    @Override
    public List<String> findTransitions(long taskId) {
        return getService().findTransitions(taskId);
    }

    @Override
    public String getDecisionQuestion(long taskId) {
        return getService().findTaskDecisionQuestion(taskId);
    }

    @Override
    public Map<String, NotificationAttribute> getAttributes() {
        // Populated only while null, so later calls return the same map and setAttribute entries
        // survive here until getAttribute rebuilds it.
        if (attributes == null) {
            try {
                populateAttributes();
            }
            catch (WorkflowException e) {
                LOG.error("Error getting attributes", e);
                throw new RuntimeException(e.getMessage());
            }
        }

        return attributes;
    }

    @Override
    public boolean isOutOfDate() {
        // Late only with a positive limit and elapsed days strictly above it, e.g. limit 5: day 6
        // is late, day 5 is not.
        return getEtapaConfig().getLimite() != null && getEtapaConfig().getLimite().intValue() > 0 && getElapsedTimeInDays() > getEtapaConfig().getLimite().intValue();
    }

    @Override
    public boolean isInAlert() {
        // An open task alerts once elapsed days reach limit minus reminder, e.g. limit 10 and
        // reminder 3 alert from day 7. Without a limit there is no alert.
        if (!isClosed() && getEtapaConfig().getLimite() != null && getEtapaConfig().getLembrete() != null && getEtapaConfig().getLembrete().intValue() > 0) {
            // A reminder above the limit gives a negative threshold, e.g. limit 2 and reminder 5
            // alert from day 0.
            int elapsedDays = getElapsedTimeInDays();
            return elapsedDays >= (getEtapaConfig().getLimite().intValue() - getEtapaConfig().getLembrete().intValue());
        }

        return false;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public int compareTo(INotification o) {
        // Orders by id only; a null id on either side throws NullPointerException.
        return id.compareTo(o.getId());
    }

    @Override
    public boolean equals(Object obj) {
        // Only another Notification can be equal, by id; two null ids count as equal under
        // EqualsBuilder.
        if (obj instanceof Notification) {
            EqualsBuilder equal = new EqualsBuilder();
            equal.append(getId(), ((Notification) obj).getId());
            return equal.isEquals();
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getId()).toHashCode();
    }

    @Override
    public String toString() {
        ToStringBuilder toStringBuilder = new ToStringBuilder(this);
        toStringBuilder.append("id", getId());
        toStringBuilder.append("activity name", getActivityName());
        toStringBuilder.append("subject", getSubject());

        return toStringBuilder.toString();
    }

    private List<LookupValue> findLookupValues() {
        List<LookupValue> values = new ArrayList<LookupValue>();
        List<String> transitions = getService().findTransitions(getId().longValue());

        for (String transition : transitions) {
            // Each transition name serves as key, value and label of its option.
            values.add(new LookupValue(transition, transition, transition));
        }

        return values;
    }

    /**
     * True when the login is among the role's users or equals the role name itself, both ignoring
     * case.
     */
    private boolean isInRole(Colaborador colaborador, String recipientrole) {
        List<String> users = getService().getUsersFromRole(recipientrole);
        boolean isinrole = false;

        for (String usr : users) {
            String name = usr.toUpperCase();

            if (name.equals(colaborador.getLogin().toUpperCase())) {
                isinrole = true;
                break;
            }
        }

        if (colaborador.getLogin().toUpperCase().equals(recipientrole.toUpperCase())) {
            isinrole = true;
        }

        return isinrole;
    }

    private boolean isReplacingRecipient(String username) {
        // Loads the colleague by login and the chain of colleagues they replace today; true when
        // any replaced colleague's upper-cased login equals the role or is in the role.
        ColaboradorInfo substituto = RepositoryFactory.getColaboradorRepository().getByLogin(username);
        Set<ColaboradorInfo> substituidos = RepositoryFactory.getGestaoAusenciasRepository().getCadeiaColaboradoresSustituidosToday(substituto);

        for (ColaboradorInfo substituido: substituidos) {
            if (getRecipientRole().equals(substituido.getLogin().toUpperCase()) || isInRole(substituido, getRecipientRole())) {
                return true;
            }
        }

        return false;
    }

    private void populateAttributes() {
        ITaskInstance taskInstance = getService().findTaskInstance(getId().longValue());
        String taskDescription = getService().findTaskDescription(taskInstance.getProcessDefinitionName(), taskInstance.getName());
        // Always replaces the map; with one or no transition it stays empty, so
        // getAttribute("RESULT") returns a null attribute.
        attributes = new HashMap<String, NotificationAttribute>();

        NotificationAttribute notificationAttribute = new NotificationAttribute();
        List<LookupValue> possibleValues = findLookupValues();
        notificationAttribute.setPossibleValues(possibleValues);
        notificationAttribute.setType("LOOKUP");
        notificationAttribute.setSubType("RESPOND");
        notificationAttribute.setFormat("LOOKUP");
        notificationAttribute.setName("RESULT");
        notificationAttribute.setDisplayName(taskDescription);

        if (possibleValues.size() > 1) {
            // setAttribute goes through getAttributes, which sees the map just assigned and so
            // does not populate again.
            setAttribute(notificationAttribute.getName(), notificationAttribute);
        }
    }

    private void validateArgument(String argument, String msgError) {
        if (argument == null) {
            throw new IllegalArgumentException(msgError);
        }
    }

    /**
     * Task and activity ids are cast from long to int; actor id must be non-null because it is
     * upper-cased.
     */
    private TaskAttributes populateTaskAttributes(ITaskInstance task) {
        String itemKey = task.getProcessInstanceKey();
        String itemType = task.getProcessDefinitionName();
        Integer taskId = (int)task.getId();
        Integer processActivityId = (int)task.getActivityId();
        String taskName = task.getName();
        String actorId = task.getActorId().toUpperCase();

        TaskAttributes taskAttributes = new TaskAttributes(itemKey, itemType, taskId, processActivityId, taskName, actorId);

        return taskAttributes;
    }

}
