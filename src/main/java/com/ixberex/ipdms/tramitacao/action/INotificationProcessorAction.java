package com.ixberex.ipdms.tramitacao.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This is the contract for actions handling one notification. show displays it for processing, and
 * process reports the outcome back to its workflow process.
 */
public interface INotificationProcessorAction {
    /**
     * Action that shows a notification in order to be processed
     */
    public ActionForward show(ActionMapping mapping, ActionForm form,
        HttpServletRequest request, HttpServletResponse response)
        throws Exception;

    /**
     * Action that signals the process a result of the processing of the notification.
     */
    public ActionForward process(ActionMapping mapping, ActionForm form,
        HttpServletRequest request, HttpServletResponse response)
        throws Exception;
}
