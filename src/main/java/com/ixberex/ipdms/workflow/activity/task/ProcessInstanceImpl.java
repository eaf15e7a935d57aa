package com.ixberex.ipdms.workflow.activity.task;

import com.ixberex.ipdms.tramitacao.service.IProcessInstance;

import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.impl.context.Context;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;

/**
 * An Activiti process instance, running or ended, read when it is made: a running one inside an
 * engine command (so what that command changed and has not stored yet is seen), an ended one from
 * history. The keys are the business key ("numero:versao"); the process number is the PROC_ID
 * variable.
 */
public class ProcessInstanceImpl implements IProcessInstance {

    /** The variable under which a process keeps its number. */
    public static final String PROC_ID = "PROC_ID";

    /**
     * The variable under which associateSonAndParent keeps the key of the parent of a process
     * started by the program (the acronym WorkflowWrapper gives).
     */
    public static final String PARENT_KEY = "ProcPai";

    /**
     * Every field is filled in the constructor, so this object does not see later engine changes
     * to the instance.
     */
    private final String id;
    private final boolean ended;
    private final boolean suspended;
    private final String key;
    private final String processDefinitionName;
    private final Object procId;
    private final IProcessInstance parent;

    /**
     * A running instance, within an engine command. Its parent is the instance whose call activity
     * started it or, for a process started by the program, the running one with the parent key.
     */
    public ProcessInstanceImpl(ExecutionEntity instance) {
        this.id = instance.getId();
        this.ended = instance.isEnded();
        this.suspended = instance.isSuspended();
        this.key = instance.getBusinessKey();
        // The cast needs the engine's own definition entity. The key is kept, not the display
        // name.
        this.processDefinitionName = ((ProcessDefinitionEntity) instance.getProcessDefinition()).getKey();
        this.procId = instance.getVariable(PROC_ID);
        if (instance.getSuperExecution() != null) {
            // Each parent builds its own parent in the same way, so the whole chain of ancestors
            // is read here.
            this.parent = new ProcessInstanceImpl(instance.getSuperExecution().getProcessInstance());
        } else if (instance.getVariable(PARENT_KEY) != null) {
            // Reads through the engine configuration of the current command, so this path works
            // only inside one. singleResult throws when more than one running instance shares the
            // parent key.
            ExecutionEntity parentInstance = (ExecutionEntity) Context.getProcessEngineConfiguration().getRuntimeService()
                    .createProcessInstanceQuery().processInstanceBusinessKey(instance.getVariable(PARENT_KEY).toString())
                    .singleResult();
            // When no running instance has that key, for example because the parent has ended,
            // there is no parent.
            this.parent = parentInstance != null ? new ProcessInstanceImpl(parentInstance) : null;
        } else {
            this.parent = null;
        }
    }

    /** An ended instance, from history, with its process number; it no longer runs under a parent. */
    public ProcessInstanceImpl(HistoricProcessInstance instance, Object procId) {
        this.id = instance.getId();
        // An instance read from history counts as ended and never suspended.
        this.ended = true;
        this.suspended = false;
        this.key = instance.getBusinessKey();
        this.processDefinitionName = instance.getProcessDefinitionKey();
        this.procId = procId;
        this.parent = null;
    }

    @Override
    public long getId() {
        // A non-numeric id throws NumberFormatException.
        return Long.parseLong(id);
    }

    @Override
    public boolean isEnded() {
        return ended;
    }

    @Override
    public boolean isSuspended() {
        return suspended;
    }

    @Override
    public String getInstanceKey() {
        return key;
    }

    @Override
    public String getProcessDefinitionName() {
        // The definition's key, as TaskInstanceImpl gives it.
        return processDefinitionName;
    }

    @Override
    public String getProcId() {
        // The variable may hold any type. It is handed out as its string form, or null when unset.
        return procId != null ? procId.toString() : null;
    }

    @Override
    public IProcessInstance getParent() {
        return parent;
    }

    /**
     * Same business key as getInstanceKey.
     */
    @Override
    public String getKey() {
        return key;
    }

}
