package com.ixberex.ipdms.workflow.activity.task;

import com.ixberex.ipdms.tramitacao.service.INode;

import org.activiti.engine.impl.pvm.PvmActivity;

/**
 * Wraps an activity of a deployed Activiti process definition; its name is the activity's id.
 */
public class NodeImpl implements INode {

    private final PvmActivity activity;

    public NodeImpl(PvmActivity activity) {
        this.activity = activity;
    }

    /**
     * The index shifts if the definition's activities are added or reordered. It is -1 when the
     * list does not hold this activity.
     */
    @Override
    public long getId() {
        // Activiti activities have no numeric id: the node's place among its definition's
        // activities stands for it.
        return activity.getProcessDefinition().getActivities().indexOf(activity);
    }

    @Override
    public String getName() {
        return activity.getId();
    }

    @Override
    public long getProcessDefinitionId() {
        // The definition's id is "key:version:id"; its last part is numeric.
        String id = activity.getProcessDefinition().getId();
        // For an id "key:3:1204" this gives 1204; a non-numeric last part throws
        // NumberFormatException.
        return Long.parseLong(id.substring(id.lastIndexOf(':') + 1));
    }

}
