/*
 * Presents one workflow task to the rest of the system by combining a task record with its process
 * instance, historic process record and process definition. Identity, name, dates, assignee and
 * variables come from the task record; end state comes from the historic task; business key and
 * process start come from the historic process record. Numeric ids are obtained by parsing the
 * engine's string ids.
 */
package com.ixberex.ipdms.workflow.activity.task;

import com.ixberex.ipdms.tramitacao.service.ITaskInstance;

import java.util.Calendar;
import java.util.Map;
import java.util.Set;

import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Task;
import org.activiti.engine.task.TaskInfo;

/**
 * Wraps Activiti runtime, history and definition objects; each getter reads from exactly one of
 * them. The task is the runtime one while it runs, its history once it is answered.
 */
public class TaskInstanceImpl implements ITaskInstance {

    private final ProcessInstance processInstance;
    private final ProcessDefinition processDefinition;
    private final TaskInfo taskInstance;
    private final HistoricTaskInstance historicTaskInstance;
    private final HistoricProcessInstance historicProcessInstance;

    public TaskInstanceImpl(TaskInfo taskInstance, HistoricTaskInstance historicTaskInstance,
            ProcessInstance processInstance, HistoricProcessInstance historicProcessInstance, ProcessDefinition processDefinition) {
        this.taskInstance = taskInstance;
        this.processInstance = processInstance;
        this.processDefinition = processDefinition;
        this.historicTaskInstance = historicTaskInstance;
        this.historicProcessInstance = historicProcessInstance;
    }    

    @Override
    public long getId() {
        // The engine's string id is parsed as a long, so a non-numeric id throws
        // NumberFormatException.
        return Long.parseLong(getTaskInstance().getId());
    }

    @Override
    public String getName() {
        return getTaskInstance().getTaskDefinitionKey();
    }

    @Override
    public Calendar getStartDate() {
        // Each call builds a new Calendar in the default time zone and locale set to the task's
        // creation time.
        Calendar start = Calendar.getInstance();
        start.setTime(getTaskInstance().getCreateTime());        
        return start;
    }

    @Override
    public Calendar getEndDate() {        
        // The end time is read from the historic task; it is meaningful only once isEnded is true.
        Calendar end = Calendar.getInstance();
        end.setTime(getHistoricTaskInstance().getEndTime());
        return end;
    }

    @Override
    public boolean isEnded() {
        return getHistoricTaskInstance().getEndTime() != null;
    }

    @Override
    public boolean isSuspended() {
        // An answered task, read from history, is no longer suspended.
        return getTaskInstance() instanceof Task && ((Task) getTaskInstance()).isSuspended();
    }

    @Override
    public String getActorId() {
        return getTaskInstance().getAssignee();
    }

    /**
     * Returns the task-local variables only, not process-level ones.
     */
    @Override
    public Map getVariables() {
        return getTaskInstance().getTaskLocalVariables();
    }

    @Override
    public Set<String> getPooledActors() {
        return null;
    }

    /**
     * The activity id is the task's execution id parsed as a long.
     */
    @Override
    public long getActivityId() {
        return Long.parseLong(getTaskInstance().getExecutionId());
    }

    @Override
    public String getProcessInstanceKey() {
        // Read from the historic record, which keeps it after the instance ends.
        return getHistoricProcessInstance().getBusinessKey();
    }

    @Override
    public String getProcessDefinitionName() {
        // Reports the definition key rather than its display name.
        return getProcessDefinition().getKey();
    }

    @Override
    public Calendar getProcessInstanceStartDate() {
        Calendar start = Calendar.getInstance();
        start.setTime(getHistoricProcessInstance().getStartTime());
        return start;
    }

    @Override
    public boolean isOpen() {
        // Open until it is answered (ended).
        return !isEnded();
    }

    /**
     * Orders tasks by numeric id; for ids 7 and 5 the result is 2, so the task with id 7 sorts
     * after the one with id 5.
     */
    @Override
    public int compareTo(ITaskInstance o) {
        return (int) (this.getId() - o.getId());
    }
    
    private TaskInfo getTaskInstance
        () {
        return taskInstance;
    }

    private HistoricTaskInstance getHistoricTaskInstance() {
        return this.historicTaskInstance;
    }

    private ProcessInstance getProcessInstance() {
        return processInstance;
    }

    private ProcessDefinition getProcessDefinition() {
        return processDefinition;
    }

    private HistoricProcessInstance getHistoricProcessInstance() {
        return historicProcessInstance;
    }

}
