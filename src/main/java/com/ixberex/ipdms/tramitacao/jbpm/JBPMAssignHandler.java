/*
 * Assigns a jBPM task to the role stored in the task variable named after the task, either as a
 * pool of the role's users or as a single actor.
 */
package com.ixberex.ipdms.tramitacao.jbpm;

import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.tramitacao.service.IService;
import com.ixberex.ipdms.tramitacao.service.ITaskInstance;
import com.ixberex.ipdms.workflow.handler.assign.IAssignHandler;
import com.ixberex.ipdms.workflow.handler.assign.IAssignHandlerContext;

import java.util.List;

public class JBPMAssignHandler implements IAssignHandler {

    @Override
    public void execute( IAssignHandlerContext context, String params) {

        IService service = SpringAppContext.getUniqueBeanByType(IService.class);

        ITaskInstance taskInstance = context.getTaskInstance();

        String role = service.getTaskVariable(taskInstance.getId(), taskInstance.getName());

        // A group role expands to its users as pooled actors; any other value is set directly as
        // the actor id.
        if(service.isRoleGroup( role )) {
            List<String> usrs = service.getUsersFromRole( role );

            String[] us = new String[usrs.size()];

            usrs.toArray( us );

            service.setTaskInstancePooledActors(taskInstance.getId(), us);

        }else {

            service.setTaskInstanceActor(taskInstance.getId(), role);
        }

    }
}
