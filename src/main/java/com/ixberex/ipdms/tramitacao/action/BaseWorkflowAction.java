/*
 * Common base for workflow actions built on a dispatch action. execute runs before every dispatch.
 * It moves saved errors from the session into the request and returns to the back page on cancel.
 * It also rejects a dispatched request whose transaction token is invalid, unless an error is
 * already recorded. Subclasses reach the workflow repository and service through the engine
 * locator and load the current notification by its nid parameter. They store the notification, its
 * Etapa config and its process under fixed keys with saveContext, queue WorkflowPostCommands in
 * the session, and remove all those keys with clearSessionAttributes.
 */
package com.ixberex.ipdms.tramitacao.action;

import com.ixberex.ipdms.integration.spring.web.SpringDispatchAction;
import com.ixberex.ipdms.tramitacao.INotification;
import com.ixberex.ipdms.tramitacao.IWorkflowRepository;
import com.ixberex.ipdms.tramitacao.IWorkflowService;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;
import com.ixberex.ipdms.tramitacao.WorkflowPostCommand;
import com.ixberex.ipdms.tramitacao.exception.WorkflowException;
import com.ixberex.ipdms.tramitacao.formbean.NotificationForm;
import com.ixberex.ipdms.tramitacao.util.NavigationUtils;
import com.ixberex.ipdms.utils.RequestUtils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Base action class for any Action class involved in workflow handling.<br>
 * This class allows a standard way to invoke the workflow services and to get
 * the notification repository too. Post-activity commands
 * (<code>WorkflowPostCommand</code>) can be registered in session.<br>
 *
 * @see WorkflowPostCommand
 */
@SuppressWarnings("deprecation")
public abstract class BaseWorkflowAction extends SpringDispatchAction {

    private static final Log LOGGER = LogFactory.getLog(BaseWorkflowAction.class);

    /** key where assign commands are stored in session */
    private static final String ASSIGN_COMMANDS_LIST = "commands";
    /** key of the current etapa */
    public static final String CURRENT_ETAPA = "etapa";
    private static final String CURRENT_NOTIFICATION_KEY = "notification";
    private static final String CURRENT_PROCESS= "process";

    public static final String CONTINUE_ACTIVITY_KEY = "CONTINUE_ACTIVITY";

    /**
     * Moves error messages kept in session into the request, so they are shown
     * only once, and goes back when the transaction token is invalid.
     */
    @Override
    public ActionForward execute(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, final HttpServletResponse response) throws Exception {

		// getSession(false) avoids creating a session just to look for errors; the literal read is
		// the same key Struts uses for its error messages, Globals.ERROR_KEY.
		final HttpSession session = request.getSession(false);
		if (session != null) {
		    final ActionMessages actionMessages = (ActionMessages) session.getAttribute("org.apache.struts.action.ERROR");
		    if (actionMessages != null) {
		    		saveErrors(request, actionMessages);
		    		session.removeAttribute("org.apache.struts.action.ERROR");
		    }
		}
    	// Cancel is checked before the token, so a cancelled form never reports an invalid
    	// transaction.
    	if (isCancelled( request )) {
    		return doBack(mapping, form, request);
        }
        // An exception or error already in the request means an earlier step failed, so the token
        // check is skipped and the dispatch goes ahead to show it.
        final boolean hasError = (request.getAttribute( Globals.EXCEPTION_KEY ) != null) ||
                		  (request.getAttribute( Globals.ERROR_KEY ) != null);
        // invalid token without previous errors: go back
        if (!hasError && request.getParameter(mapping.getParameter()) != null
		        && !isTokenValid(request)) {
		    // The token is only checked when the request carries the dispatch parameter named by
		    // the mapping, that is, when a method is being invoked; the message is saved under
		    // error.invalid.transaction.
		    final ActionMessages actionMessages = new ActionMessages();
		    final ActionMessage message = new ActionMessage("error.invalid.transaction");
		    actionMessages.add("error.invalid.transaction", message);
		    saveErrors(request, actionMessages);
		    return NavigationUtils.doBack(mapping, request, "back");
        }
        return super.execute(mapping, form, request, response);
    }

	/**
	 * Returns through the mapping's back forward via NavigationUtils.
	 */
	protected ActionForward doBack(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request) {
		return NavigationUtils.doBack(mapping, request, "back");
	}

    protected IWorkflowRepository getWorkflowRepositoryEngine() {
        return WorkflowEngineLocator.getInstance().getWfRepository();
    }

    protected IWorkflowService getWorkflowServiceEngine() {
        return WorkflowEngineLocator.getInstance().getWfService();
    }

    protected INotification getCurrentNotification(final NotificationForm notificationForm, final HttpServletRequest request) throws WorkflowException {
        // The id comes only from the nid request parameter; when it is absent the whole request is
        // logged before IllegalArgumentException is thrown.
        final String nid = request.getParameter("nid");
        if(nid==null){
        	RequestUtils.logRequest(LOGGER, request);
        	throw new IllegalArgumentException("id da notificação a null");
        }
        final IWorkflowRepository workflowRepository = getWorkflowRepositoryEngine();
        final INotification notification = workflowRepository.findNotification(nid);
        return notification;
    }

    public abstract ActionForward prepare(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception;

    /**
     * Save useful context data in current request.
     * 
     * @param request
     * @param notification
     */
    protected void saveContext(final HttpServletRequest request, final INotification notification) {
	    // Values are stored as request attributes, under the same keys that clearSessionAttributes
	    // removes from the session; AssignActivityAction.prepare reads the notification back from
	    // the request under this key.
	    request.setAttribute(getCurrentEtapaSessionKey(), notification.getEtapaConfig());
	    request.setAttribute( getCurrentNotificationSessionKey(), notification);
	    request.setAttribute( getCurrentProcessSessionKey(), notification.getProcess());
	}

	protected ActionForward unspecified(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request,
			final HttpServletResponse response) throws Exception {
		// Used when no dispatch method is named, so a first visit lands in the subclass's prepare.
		return prepare(mapping, form, request, response );
	}

    /**
     * Saves a <code>WorkflowPostCommand</code> in session for later use.
     *
     * @param request
     * @param assignCommand
     */
    protected void savePostCommand(final HttpServletRequest request, final WorkflowPostCommand assignCommand) {
        final HttpSession session = request.getSession();
        @SuppressWarnings("unchecked") List<WorkflowPostCommand> commands = (List<WorkflowPostCommand>) session.getAttribute(getAssignCommandSessionKey());
        // The list is created and stored on first use. Later commands append to that same list
        // object in the session, so the order of calls is kept.
        if (commands == null) {
            commands = new ArrayList<WorkflowPostCommand>();
            session.setAttribute(getAssignCommandSessionKey(), commands);
        }
        commands.add(assignCommand);
    }

	/**
	 * The key getters are protected so a subclass can override them to use its own keys; every
	 * read and write in this class goes through them.
	 */
	protected String getAssignCommandSessionKey() {
		return ASSIGN_COMMANDS_LIST;
	}

	protected String getCurrentEtapaSessionKey() {
		return CURRENT_ETAPA;
	}

	protected String getCurrentNotificationSessionKey() {
		return CURRENT_NOTIFICATION_KEY;
	}

	protected String getCurrentProcessSessionKey() {
		return CURRENT_PROCESS;
	}

	protected void clearSessionAttributes(final HttpServletRequest request) {
		// getSession() creates a session if none exists, so clearing works even on a first
		// request.
		final HttpSession session = request.getSession();
	    session.removeAttribute( getAssignCommandSessionKey());
	    session.removeAttribute( getCurrentEtapaSessionKey());
	    session.removeAttribute( getCurrentNotificationSessionKey());
	    session.removeAttribute( getCurrentProcessSessionKey());
	}

}
