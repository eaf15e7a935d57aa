/*
 * Lets callers work with a workflow task by its string id. Each public method first resolves the
 * id to an INotification through getNotification, then reads its outgoing transitions or its
 * decision question, or answers it for the user logged into the session. The two reading methods
 * return an empty list or null when the id is empty or no notification is found.
 */
package com.ixberex.agora.services.workflow;

import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.tramitacao.INotification;
import com.ixberex.ipdms.tramitacao.IWorkflowRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class ActivityServiceImpl implements IActivityService {
    private static final Log LOG = LogFactory.getLog(ActivityServiceImpl.class);

    /**
     * Injected by Spring; every lookup goes through it via getNotification.
     */
    @Autowired
    private IWorkflowRepository workflowRepository;
	
    public List<String> getOutgoingTransitions(String taskId) {
        LOG.debug("get activitty " + taskId + " outgoing transitions ...");

        // Starts empty, so an empty taskId or an unknown task yields an empty list rather than
        // null.
        List<String> transitions = new ArrayList<String>();
        if (StringUtils.isNotEmpty(taskId)){
            INotification notification = getNotification(taskId);
            if (notification != null) {
                transitions = notification.findTransitions(notification.getId().longValue());
                // Sorted in natural String order, so transitions come back alphabetical, e.g. [b,
                // a] becomes [a, b].
                Collections.sort(transitions);
            }
        }
        return transitions;
    }
    
    public String getDecisionQuestion(String taskId) {
        LOG.debug("get activitty " + taskId + " decision question ...");
        
        String question = null;
        if (StringUtils.isNotEmpty(taskId)){
            INotification notification = getNotification(taskId);
            if (notification != null){
                question = notification.getDecisionQuestion(notification.getId().longValue());
            }
        }
        return question;
    }
    
    public void respond(String taskId, String result) {
        // The responder is the login taken from the session context bean rather than a parameter,
        // so the answer is recorded under whoever is logged in.
        String loggedUser=SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLoggedLogin();
        INotification notification = getNotification(taskId);
        notification.respond(loggedUser, result);
    }
    
    private IWorkflowRepository getWorkflowRepository() {
        return workflowRepository;
    }

    private INotification getNotification(String taskId) {
        return getWorkflowRepository().findNotification(taskId);
    }


}
